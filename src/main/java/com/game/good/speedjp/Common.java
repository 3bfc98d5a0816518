package com.game.good.speedjp;

/**
 * 共通処理
 */
public class Common {

	/**
	 * Each character is mixed with the key character at its place and written as four hex
	 * digits, so the result is one line of text.
	 */
	public static String encrypt(String text, String key) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			// Each character becomes exactly four hex digits. For example, 'A' (0x41) xor 'B'
			// (0x42) gives "0003".
			sb.append(String.format("%04x", text.charAt(i) ^ key.charAt(i % key.length())));
		}
		return sb.toString();
	}

	public static String decrypt(String text, String key) {
		StringBuilder sb = new StringBuilder();
		// This is the inverse of encrypt. The text must be a multiple of four characters long.
		for (int i = 0; i * 4 < text.length(); i++) {
			int c = Integer.parseInt(text.substring(i * 4, i * 4 + 4), 16);
			sb.append((char) (c ^ key.charAt(i % key.length())));
		}
		return sb.toString();
	}
}
