/*
 * Loads and frees the game's bitmaps for one of four screen-size tiers. Each tier has its own
 * drawable-name prefix (m_, h_, x_ or xx_), and every image receives the two scaling ratios held
 * by main. The constructor tests main.size() and loads the menu buttons, their _bk counterparts,
 * the score digits, the sixteen card backs and a few single images, but no card faces. loadCards
 * must be called separately to load the face set picked by the card-face setting, and it repeats
 * the same size test so the prefixes match. recycleCards frees only card-face bitmaps so another
 * set can be loaded, while recycleAll frees everything the object holds.
 */
package com.game.good.speedjp;

import android.content.res.Configuration;

/**
 * Every loaded image sits in a public field or array that other code reads directly. A field is
 * null until the load path that fills it has run. Recycling never clears a reference, so a
 * non-null field does not prove its bitmap is still usable.
 */
public class BitmapManager {

	/**
	 * Supplies the screen size, the scaling ratios and the settings, and is passed to every
	 * BasicBitmap. It must be assigned before any load method runs, because each of them
	 * dereferences it on every line.
	 */
	Main main;
	/**
	 * Loads the tier's non-face images straight away, so buttons, digits and backs exist as soon
	 * as construction returns. Card faces stay null until loadCards is called. The constructor
	 * never reads main.settings, so only the later loadCards call needs the settings to be ready.
	 */
	public BitmapManager(Main main) {
		// The field initializers declared further down, which create all the arrays, run right
		// after this super() call and before the rest of the body. That is why the load methods
		// below can write into bmpScoreNum and bmpCardBack without a NullPointerException.
		super();
		// This has to precede the size test, because the test and every loader call main. Moving
		// it lower would fail on the first main.size() call.
		this.main = main;
		 // Each tier loads the prefix one step above its name. XLARGE takes the xx_ set, LARGE the
		 // x_ set, NORMAL the h_ set, and every other value, such as SMALL or UNDEFINED, falls
		 // through to the m_ set. main.size() is called again in each else-if, so it must return
		 // the same value across these calls.
		 if (main.size() == Configuration.SCREENLAYOUT_SIZE_XLARGE){
			 // For an XLARGE screen, for example, bmpBtnQuit becomes xx_btn_quit and
			 // bmpCardBack[0] becomes xx_back1.
			 loadXXLarge();
		 }else if (main.size() == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			 // A LARGE screen is served by loadXLarge, so its buttons come from the x_ drawables,
			 // such as x_btn_newgame.
			 loadXLarge();
		 }else if (main.size() == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			 // A NORMAL screen is served by loadLarge, whose drawables start with h_.
			 loadLarge();
		 }else {
			 // This is the fallback for any size not matched above. loadCards uses the same
			 // fallback, so the m_ faces pair with the m_ buttons.
			 loadMedium();
		 }
	}

	/**
	 * This is the plain face set, indexed [row][rank number minus one]. Rows 0 to 3 take the
	 * drawables ending in s, h, d and c, so bmpCard[2][9] holds card10d. The loaders write indices
	 * up to [3][12], so CARD_SUIT_COUNT must be at least 4 and CARD_SEQ_COUNT at least 13. Any
	 * larger slots stay null, and the recycle loops skip them.
	 */
	public BasicBitmap[][] bmpCard = new BasicBitmap[GameEngine.CARD_SUIT_COUNT][GameEngine.CARD_SEQ_COUNT];
	/**
	 * Holds one image per digit, and each index equals the number in its drawable name:
	 * bmpScoreNum[7] is score_num7. The array length of 10 matches the ten assignments in each
	 * tier loader.
	 */
	public BasicBitmap[] bmpScoreNum = new BasicBitmap[10];
	/**
	 * Holds alternative images for ranks 11 to 13, loaded only when the setting is
	 * CARD_FACE_IMAGES1. The column is the rank number minus 11, and the rows follow bmpCard, so
	 * [3][1] holds card12c. They are decoded from the same drawables as bmpCard[row][10..12], but
	 * they are separate BasicBitmap objects and are recycled separately.
	 */
	public BasicBitmap[][] bmpCardFace1 = new BasicBitmap[4][3];
	/**
	 * Uses the same 4 by 3 layout but with the drawables ending in 2. It is loaded for any face
	 * setting other than IMAGES1 and IMAGES3. Both recycle methods walk it with bmpCardFace1's
	 * bounds, so the two arrays must keep the same shape or an index goes out of range.
	 */
	public BasicBitmap[][] bmpCardFace2 = new BasicBitmap[4][3];
	/**
	 * Holds the complete face set for CARD_FACE_IMAGES3 only, with the same [row][rank number
	 * minus one] indexing over the drawables ending in 3, so bmpCardBasic[1][0] holds card1h3. A
	 * load that fills this array leaves bmpCard, both face arrays and bmpJoker untouched.
	 */
	public BasicBitmap[][] bmpCardBasic = new BasicBitmap[GameEngine.CARD_SUIT_COUNT][GameEngine.CARD_SEQ_COUNT];
	/**
	 * These three menu images are assigned by every tier loader in the constructor, so they are
	 * non-null after construction.
	 */
	public BasicBitmap bmpBtnNewgame, bmpBtnOptions,	bmpBtnQuit;
	/**
	 * All of these except bmpJoker and bmpJokerBasic are assigned in the constructor. Those two
	 * come only from loadCards, one per branch of the face setting. The one not chosen stays null
	 * unless an earlier loadCards call set it, and in that case it still holds the older object.
	 */
	public BasicBitmap bmpCard0, bmpCard1, bmpCard2, bmpCard3,
			bmpJoker, bmpBtn1, bmpBtnDeal, bmpArrowUp, bmpArrowDown,
			 bmpCard5, bmpJokerBasic;
	/**
	 * These are loaded from the _bk drawables as separate objects from the plain buttons, and each
	 * pair is recycled independently in recycleAll.
	 */
	public BasicBitmap bmpBtnNewgameBk, bmpBtnOptionsBk,
	bmpBtnQuitBk;
	/**
	 * Holds sixteen back images, each at an index one less than the number in its drawable name:
	 * slot 0 is back1 and slot 15 is back16. Every tier fills all sixteen slots, so any index from
	 * 0 to 15 is non-null after construction.
	 */
	public BasicBitmap[] bmpCardBack = new BasicBitmap[16];
	
	
	/**
	 * Loads the card faces for the current tier and face setting. It assigns over existing
	 * references without recycling them, so freeing the previous set is left to recycleCards,
	 * which has to run before those references are replaced. Afterwards the caller must read
	 * whichever arrays match the setting, because slots of the set that was not chosen keep
	 * whatever they held before.
	 */
	public void loadCards() {
		 // The size is queried again rather than stored, so the faces follow the tier main reports
		 // now. If that differs from what it reported at construction, faces and buttons come from
		 // different prefixes.
		 if (main.size() == Configuration.SCREENLAYOUT_SIZE_XLARGE){
			 // For example, an XLARGE screen with the IMAGES3 setting fills bmpCardBasic from
			 // xx_card1s3 through xx_card13c3 and sets bmpJokerBasic from xx_joker3.
			 loadXXLargeCards();
		 }else if (main.size() == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			 // A LARGE screen gets the x_ faces, so bmpCard[0][0] would come from x_card1s on the
			 // non-IMAGES3 path.
			 loadXLargeCards();
		 }else if (main.size() == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			 // A NORMAL screen under IMAGES1 fills bmpCard from h_card1s to h_card13c,
			 // bmpCardFace1 from h_card11s to h_card13c, and bmpJoker from h_joker.
			 loadLargeCards();
		 }else {
			 // Any size not matched above gets the m_ faces, mirroring the constructor's fallback
			 // to loadMedium.
			 loadMediumCards();
		 }
		
	}
	
	/**
	 * Fills 41 bitmaps from the m_ drawables: fifteen single fields, ten digits and sixteen backs.
	 * These are the same slots, in the same order, as the other three tier loaders fill. Nothing
	 * here depends on the card-face setting.
	 */
	void loadMedium() {
		// Each BasicBitmap call reads main.getRatioX() and main.getRatioY() afresh rather than
		// using a stored value. All images in one load therefore share the same ratios only if
		// main keeps them fixed during the load.
		bmpBtnNewgame = new BasicBitmap(main,
				R.drawable.m_btn_newgame, main.getRatioX(),main.getRatioY());
		bmpBtnOptions = new BasicBitmap(main,
				R.drawable.m_btn_options, main.getRatioX(),main.getRatioY());
		bmpBtnQuit = new BasicBitmap(main,
				R.drawable.m_btn_quit, main.getRatioX(),main.getRatioY());
		
		// The _bk drawables go into the Bk fields, giving each menu button a second, independent
		// bitmap.
		bmpBtnNewgameBk = new BasicBitmap(main,
				R.drawable.m_btn_newgame_bk, main.getRatioX(),main.getRatioY());
		bmpBtnOptionsBk = new BasicBitmap(main,
				R.drawable.m_btn_options_bk, main.getRatioX(),main.getRatioY());
		bmpBtnQuitBk = new BasicBitmap(main,
				R.drawable.m_btn_quit_bk, main.getRatioX(),main.getRatioY());
		// bmpCard0 to bmpCard5 take the drawables whose number matches the field name. There is no
		// bmpCard4 field, so nothing numbered 4 is loaded here.
		bmpCard0 = new BasicBitmap(main, R.drawable.m_card0, main.getRatioX(),main.getRatioY());
		bmpCard1 = new BasicBitmap(main, R.drawable.m_card1, main.getRatioX(),main.getRatioY());
		bmpCard2 = new BasicBitmap(main, R.drawable.m_card2, main.getRatioX(),main.getRatioY());
		bmpCard3 = new BasicBitmap(main, R.drawable.m_card3, main.getRatioX(),main.getRatioY());
		bmpCard5 = new BasicBitmap(main, R.drawable.m_card5, main.getRatioX(),main.getRatioY());
		// These four controls are single images with no per-tier variants beyond the prefix:
		// m_btn1, m_btn_deal and the two arrows.
		bmpBtn1 = new BasicBitmap(main, R.drawable.m_btn1,  main.getRatioX(),main.getRatioY());
		bmpBtnDeal = new BasicBitmap(main, R.drawable.m_btn_deal,  main.getRatioX(),main.getRatioY());
		bmpArrowUp = new BasicBitmap(main, R.drawable.m_arrow_up,  main.getRatioX(),main.getRatioY());
		bmpArrowDown = new BasicBitmap(main, R.drawable.m_arrow_down, main.getRatioX(),main.getRatioY());

		// Digits load in index order, so slot 4 receives m_score_num4. All ten must be present for
		// any digit to have an image.
		bmpScoreNum[0] =new BasicBitmap(main, R.drawable.m_score_num0, main.getRatioX(),main.getRatioY());
		bmpScoreNum[1] =new BasicBitmap(main, R.drawable.m_score_num1, main.getRatioX(),main.getRatioY());
		bmpScoreNum[2] =new BasicBitmap(main, R.drawable.m_score_num2, main.getRatioX(),main.getRatioY());
		bmpScoreNum[3] =new BasicBitmap(main, R.drawable.m_score_num3, main.getRatioX(),main.getRatioY());
		bmpScoreNum[4] =new BasicBitmap(main, R.drawable.m_score_num4, main.getRatioX(),main.getRatioY());
		bmpScoreNum[5] =new BasicBitmap(main, R.drawable.m_score_num5, main.getRatioX(),main.getRatioY());
		bmpScoreNum[6] =new BasicBitmap(main, R.drawable.m_score_num6, main.getRatioX(),main.getRatioY());
		bmpScoreNum[7] =new BasicBitmap(main, R.drawable.m_score_num7, main.getRatioX(),main.getRatioY());
		bmpScoreNum[8] =new BasicBitmap(main, R.drawable.m_score_num8, main.getRatioX(),main.getRatioY());
		bmpScoreNum[9] =new BasicBitmap(main, R.drawable.m_score_num9, main.getRatioX(),main.getRatioY());
		
		// The back number minus one gives the slot, so m_back10 lands in slot 9 and m_back16 in
		// slot 15.
		bmpCardBack[0]= new BasicBitmap(main, R.drawable.m_back1, main.getRatioX(),main.getRatioY());
		bmpCardBack[1]= new BasicBitmap(main, R.drawable.m_back2, main.getRatioX(),main.getRatioY());
		bmpCardBack[2]= new BasicBitmap(main, R.drawable.m_back3, main.getRatioX(),main.getRatioY());
		bmpCardBack[3]= new BasicBitmap(main, R.drawable.m_back4, main.getRatioX(),main.getRatioY());
		bmpCardBack[4]= new BasicBitmap(main, R.drawable.m_back5, main.getRatioX(),main.getRatioY());
		bmpCardBack[5]= new BasicBitmap(main, R.drawable.m_back6, main.getRatioX(),main.getRatioY());
		bmpCardBack[6]= new BasicBitmap(main, R.drawable.m_back7, main.getRatioX(),main.getRatioY());
		bmpCardBack[7]= new BasicBitmap(main, R.drawable.m_back8, main.getRatioX(),main.getRatioY());
		bmpCardBack[8]= new BasicBitmap(main, R.drawable.m_back9, main.getRatioX(),main.getRatioY());
		bmpCardBack[9]= new BasicBitmap(main, R.drawable.m_back10, main.getRatioX(),main.getRatioY());
		bmpCardBack[10]= new BasicBitmap(main, R.drawable.m_back11, main.getRatioX(),main.getRatioY());
		bmpCardBack[11]= new BasicBitmap(main, R.drawable.m_back12, main.getRatioX(),main.getRatioY());
		bmpCardBack[12]= new BasicBitmap(main, R.drawable.m_back13, main.getRatioX(),main.getRatioY());
		bmpCardBack[13]= new BasicBitmap(main, R.drawable.m_back14, main.getRatioX(),main.getRatioY());
		bmpCardBack[14]= new BasicBitmap(main, R.drawable.m_back15, main.getRatioX(),main.getRatioY());
		bmpCardBack[15]= new BasicBitmap(main, R.drawable.m_back16, main.getRatioX(),main.getRatioY());

	}
	
	/**
	 * There are three outcomes. IMAGES3 loads 53 bitmaps, 52 into bmpCardBasic plus bmpJokerBasic.
	 * IMAGES1 loads 65: the 52 plain faces, 12 into bmpCardFace1 and bmpJoker. Every other setting
	 * loads 65 the same way but with bmpCardFace2 in place of bmpCardFace1.
	 */
	void loadMediumCards() {
		// The setting is read again below, so it must not change while this method runs.
		if(main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGES3){
			// Row 0 takes the s3 drawables in rank order, with column j getting card number j + 1,
			// so [0][12] holds m_card13s3.
			bmpCardBasic[0][0] = new BasicBitmap(main, R.drawable.m_card1s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][1] = new BasicBitmap(main, R.drawable.m_card2s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][2] = new BasicBitmap(main, R.drawable.m_card3s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][3] = new BasicBitmap(main, R.drawable.m_card4s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][4] = new BasicBitmap(main, R.drawable.m_card5s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][5] = new BasicBitmap(main, R.drawable.m_card6s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][6] = new BasicBitmap(main, R.drawable.m_card7s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][7] = new BasicBitmap(main, R.drawable.m_card8s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][8] = new BasicBitmap(main, R.drawable.m_card9s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][9] = new BasicBitmap(main, R.drawable.m_card10s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][10] = new BasicBitmap(main, R.drawable.m_card11s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][11] = new BasicBitmap(main, R.drawable.m_card12s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][12] = new BasicBitmap(main, R.drawable.m_card13s3, main.getRatioX(),main.getRatioY());

			// Row 1 repeats the pattern with the h3 drawables, for example [1][6] gets m_card7h3.
			bmpCardBasic[1][0] = new BasicBitmap(main, R.drawable.m_card1h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][1] = new BasicBitmap(main, R.drawable.m_card2h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][2] = new BasicBitmap(main, R.drawable.m_card3h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][3] = new BasicBitmap(main, R.drawable.m_card4h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][4] = new BasicBitmap(main, R.drawable.m_card5h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][5] = new BasicBitmap(main, R.drawable.m_card6h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][6] = new BasicBitmap(main, R.drawable.m_card7h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][7] = new BasicBitmap(main, R.drawable.m_card8h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][8] = new BasicBitmap(main, R.drawable.m_card9h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][9] = new BasicBitmap(main, R.drawable.m_card10h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][10] = new BasicBitmap(main, R.drawable.m_card11h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][11] = new BasicBitmap(main, R.drawable.m_card12h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][12] = new BasicBitmap(main, R.drawable.m_card13h3, main.getRatioX(),main.getRatioY());

			// Row 2 uses the d3 drawables, so [2][9] holds m_card10d3.
			bmpCardBasic[2][0] = new BasicBitmap(main, R.drawable.m_card1d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][1] = new BasicBitmap(main, R.drawable.m_card2d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][2] = new BasicBitmap(main, R.drawable.m_card3d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][3] = new BasicBitmap(main, R.drawable.m_card4d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][4] = new BasicBitmap(main, R.drawable.m_card5d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][5] = new BasicBitmap(main, R.drawable.m_card6d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][6] = new BasicBitmap(main, R.drawable.m_card7d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][7] = new BasicBitmap(main, R.drawable.m_card8d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][8] = new BasicBitmap(main, R.drawable.m_card9d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][9] = new BasicBitmap(main, R.drawable.m_card10d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][10] = new BasicBitmap(main, R.drawable.m_card11d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][11] = new BasicBitmap(main, R.drawable.m_card12d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][12] = new BasicBitmap(main, R.drawable.m_card13d3, main.getRatioX(),main.getRatioY());

			// Row 3 uses the c3 drawables, ending with m_card13c3 at [3][12], the highest index
			// the arrays must allow.
			bmpCardBasic[3][0] = new BasicBitmap(main, R.drawable.m_card1c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][1] = new BasicBitmap(main, R.drawable.m_card2c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][2] = new BasicBitmap(main, R.drawable.m_card3c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][3] = new BasicBitmap(main, R.drawable.m_card4c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][4] = new BasicBitmap(main, R.drawable.m_card5c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][5] = new BasicBitmap(main, R.drawable.m_card6c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][6] = new BasicBitmap(main, R.drawable.m_card7c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][7] = new BasicBitmap(main, R.drawable.m_card8c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][8] = new BasicBitmap(main, R.drawable.m_card9c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][9] = new BasicBitmap(main, R.drawable.m_card10c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][10] = new BasicBitmap(main, R.drawable.m_card11c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][11] = new BasicBitmap(main, R.drawable.m_card12c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][12] = new BasicBitmap(main, R.drawable.m_card13c3, main.getRatioX(),main.getRatioY());
			
			// This is the only joker assigned on the IMAGES3 path. bmpJoker is not touched here,
			// so it stays null unless an earlier load set it.
			bmpJokerBasic= new BasicBitmap(main, R.drawable.m_joker3, main.getRatioX(),main.getRatioY());
			
		}else{
			// Whichever of the two remaining settings is active, bmpCard always receives the plain
			// drawables ending in s, h, d and c.
			bmpCard[0][0] = new BasicBitmap(main, R.drawable.m_card1s, main.getRatioX(),main.getRatioY());
			bmpCard[0][1] = new BasicBitmap(main, R.drawable.m_card2s, main.getRatioX(),main.getRatioY());
			bmpCard[0][2] = new BasicBitmap(main, R.drawable.m_card3s, main.getRatioX(),main.getRatioY());
			bmpCard[0][3] = new BasicBitmap(main, R.drawable.m_card4s, main.getRatioX(),main.getRatioY());
			bmpCard[0][4] = new BasicBitmap(main, R.drawable.m_card5s, main.getRatioX(),main.getRatioY());
			bmpCard[0][5] = new BasicBitmap(main, R.drawable.m_card6s, main.getRatioX(),main.getRatioY());
			bmpCard[0][6] = new BasicBitmap(main, R.drawable.m_card7s, main.getRatioX(),main.getRatioY());
			bmpCard[0][7] = new BasicBitmap(main, R.drawable.m_card8s, main.getRatioX(),main.getRatioY());
			bmpCard[0][8] = new BasicBitmap(main, R.drawable.m_card9s, main.getRatioX(),main.getRatioY());
			bmpCard[0][9] = new BasicBitmap(main, R.drawable.m_card10s, main.getRatioX(),main.getRatioY());
			// Columns 10 to 12 load m_card11s to m_card13s. Under IMAGES1, bmpCardFace1 decodes
			// these same drawables again into separate objects.
			bmpCard[0][10] = new BasicBitmap(main, R.drawable.m_card11s, main.getRatioX(),main.getRatioY());
			bmpCard[0][11] = new BasicBitmap(main, R.drawable.m_card12s, main.getRatioX(),main.getRatioY());
			bmpCard[0][12] = new BasicBitmap(main, R.drawable.m_card13s, main.getRatioX(),main.getRatioY());

			bmpCard[1][0] = new BasicBitmap(main, R.drawable.m_card1h, main.getRatioX(),main.getRatioY());
			bmpCard[1][1] = new BasicBitmap(main, R.drawable.m_card2h, main.getRatioX(),main.getRatioY());
			bmpCard[1][2] = new BasicBitmap(main, R.drawable.m_card3h, main.getRatioX(),main.getRatioY());
			bmpCard[1][3] = new BasicBitmap(main, R.drawable.m_card4h, main.getRatioX(),main.getRatioY());
			bmpCard[1][4] = new BasicBitmap(main, R.drawable.m_card5h, main.getRatioX(),main.getRatioY());
			bmpCard[1][5] = new BasicBitmap(main, R.drawable.m_card6h, main.getRatioX(),main.getRatioY());
			bmpCard[1][6] = new BasicBitmap(main, R.drawable.m_card7h, main.getRatioX(),main.getRatioY());
			bmpCard[1][7] = new BasicBitmap(main, R.drawable.m_card8h, main.getRatioX(),main.getRatioY());
			bmpCard[1][8] = new BasicBitmap(main, R.drawable.m_card9h, main.getRatioX(),main.getRatioY());
			// The column index is always one less than the card number in the name: column 9 gets
			// m_card10h.
			bmpCard[1][9] = new BasicBitmap(main, R.drawable.m_card10h, main.getRatioX(),main.getRatioY());
			bmpCard[1][10] = new BasicBitmap(main, R.drawable.m_card11h, main.getRatioX(),main.getRatioY());
			bmpCard[1][11] = new BasicBitmap(main, R.drawable.m_card12h, main.getRatioX(),main.getRatioY());
			bmpCard[1][12] = new BasicBitmap(main, R.drawable.m_card13h, main.getRatioX(),main.getRatioY());

			bmpCard[2][0] = new BasicBitmap(main, R.drawable.m_card1d, main.getRatioX(),main.getRatioY());
			bmpCard[2][1] = new BasicBitmap(main, R.drawable.m_card2d, main.getRatioX(),main.getRatioY());
			bmpCard[2][2] = new BasicBitmap(main, R.drawable.m_card3d, main.getRatioX(),main.getRatioY());
			bmpCard[2][3] = new BasicBitmap(main, R.drawable.m_card4d, main.getRatioX(),main.getRatioY());
			bmpCard[2][4] = new BasicBitmap(main, R.drawable.m_card5d, main.getRatioX(),main.getRatioY());
			bmpCard[2][5] = new BasicBitmap(main, R.drawable.m_card6d, main.getRatioX(),main.getRatioY());
			bmpCard[2][6] = new BasicBitmap(main, R.drawable.m_card7d, main.getRatioX(),main.getRatioY());
			bmpCard[2][7] = new BasicBitmap(main, R.drawable.m_card8d, main.getRatioX(),main.getRatioY());
			bmpCard[2][8] = new BasicBitmap(main, R.drawable.m_card9d, main.getRatioX(),main.getRatioY());
			// The d row follows the same rule, so m_card10d lands at [2][9].
			bmpCard[2][9] = new BasicBitmap(main, R.drawable.m_card10d, main.getRatioX(),main.getRatioY());
			bmpCard[2][10] = new BasicBitmap(main, R.drawable.m_card11d, main.getRatioX(),main.getRatioY());
			bmpCard[2][11] = new BasicBitmap(main, R.drawable.m_card12d, main.getRatioX(),main.getRatioY());
			bmpCard[2][12] = new BasicBitmap(main, R.drawable.m_card13d, main.getRatioX(),main.getRatioY());

			bmpCard[3][0] = new BasicBitmap(main, R.drawable.m_card1c, main.getRatioX(),main.getRatioY());
			bmpCard[3][1] = new BasicBitmap(main, R.drawable.m_card2c, main.getRatioX(),main.getRatioY());
			bmpCard[3][2] = new BasicBitmap(main, R.drawable.m_card3c, main.getRatioX(),main.getRatioY());
			bmpCard[3][3] = new BasicBitmap(main, R.drawable.m_card4c, main.getRatioX(),main.getRatioY());
			bmpCard[3][4] = new BasicBitmap(main, R.drawable.m_card5c, main.getRatioX(),main.getRatioY());
			bmpCard[3][5] = new BasicBitmap(main, R.drawable.m_card6c, main.getRatioX(),main.getRatioY());
			bmpCard[3][6] = new BasicBitmap(main, R.drawable.m_card7c, main.getRatioX(),main.getRatioY());
			bmpCard[3][7] = new BasicBitmap(main, R.drawable.m_card8c, main.getRatioX(),main.getRatioY());
			bmpCard[3][8] = new BasicBitmap(main, R.drawable.m_card9c, main.getRatioX(),main.getRatioY());
			// The c row finishes bmpCard, so all 52 slots are assigned before the face-card
			// variant is chosen.
			bmpCard[3][9] = new BasicBitmap(main, R.drawable.m_card10c, main.getRatioX(),main.getRatioY());
			bmpCard[3][10] = new BasicBitmap(main, R.drawable.m_card11c, main.getRatioX(),main.getRatioY());
			bmpCard[3][11] = new BasicBitmap(main, R.drawable.m_card12c, main.getRatioX(),main.getRatioY());
			bmpCard[3][12] = new BasicBitmap(main, R.drawable.m_card13c, main.getRatioX(),main.getRatioY());

			// This second read splits the remaining values. Only an exact match with IMAGES1 goes
			// to bmpCardFace1, and any other value, known or not, goes to bmpCardFace2.
			if(main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGES1){
				// The column is the rank number minus 11: m_card11s goes to column 0 and m_card13s
				// to column 2.
				bmpCardFace1[0][0] = new BasicBitmap(main, R.drawable.m_card11s, main.getRatioX(),main.getRatioY());
				bmpCardFace1[0][1] = new BasicBitmap(main, R.drawable.m_card12s, main.getRatioX(),main.getRatioY());
				bmpCardFace1[0][2] = new BasicBitmap(main, R.drawable.m_card13s, main.getRatioX(),main.getRatioY());

				bmpCardFace1[1][0] = new BasicBitmap(main, R.drawable.m_card11h, main.getRatioX(),main.getRatioY());
				bmpCardFace1[1][1] = new BasicBitmap(main, R.drawable.m_card12h, main.getRatioX(),main.getRatioY());
				bmpCardFace1[1][2] = new BasicBitmap(main, R.drawable.m_card13h, main.getRatioX(),main.getRatioY());

				bmpCardFace1[2][0] = new BasicBitmap(main, R.drawable.m_card11d, main.getRatioX(),main.getRatioY());
				bmpCardFace1[2][1] = new BasicBitmap(main, R.drawable.m_card12d, main.getRatioX(),main.getRatioY());
				bmpCardFace1[2][2] = new BasicBitmap(main, R.drawable.m_card13d, main.getRatioX(),main.getRatioY());

				bmpCardFace1[3][0] = new BasicBitmap(main, R.drawable.m_card11c, main.getRatioX(),main.getRatioY());
				bmpCardFace1[3][1] = new BasicBitmap(main, R.drawable.m_card12c, main.getRatioX(),main.getRatioY());
				bmpCardFace1[3][2] = new BasicBitmap(main, R.drawable.m_card13c, main.getRatioX(),main.getRatioY());
			}else{
				// The fallback set uses the drawables with a trailing 2, so [2][0] gets m_card11d2
				// and [3][2] gets m_card13c2.
				bmpCardFace2[0][0] = new BasicBitmap(main, R.drawable.m_card11s2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[0][1] = new BasicBitmap(main, R.drawable.m_card12s2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[0][2] = new BasicBitmap(main, R.drawable.m_card13s2, main.getRatioX(),main.getRatioY());

				bmpCardFace2[1][0] = new BasicBitmap(main, R.drawable.m_card11h2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[1][1] = new BasicBitmap(main, R.drawable.m_card12h2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[1][2] = new BasicBitmap(main, R.drawable.m_card13h2, main.getRatioX(),main.getRatioY());

				bmpCardFace2[2][0] = new BasicBitmap(main, R.drawable.m_card11d2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[2][1] = new BasicBitmap(main, R.drawable.m_card12d2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[2][2] = new BasicBitmap(main, R.drawable.m_card13d2, main.getRatioX(),main.getRatioY());

				bmpCardFace2[3][0] = new BasicBitmap(main, R.drawable.m_card11c2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[3][1] = new BasicBitmap(main, R.drawable.m_card12c2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[3][2] = new BasicBitmap(main, R.drawable.m_card13c2, main.getRatioX(),main.getRatioY());
			}
			// bmpJoker loads for both non-IMAGES3 settings after the face arrays, bringing this
			// path to 65 bitmaps.
			bmpJoker = new BasicBitmap(main, R.drawable.m_joker, main.getRatioX(),main.getRatioY());
		}
	}

	
	/**
	 * Loads the same 41 slots as loadMedium from the h_ drawables. The constructor chooses this
	 * method for NORMAL screens.
	 */
	void loadLarge() {
		// As in every loader, both ratios are read from main for each image rather than once per
		// method.
		bmpBtnNewgame = new BasicBitmap(main, R.drawable.h_btn_newgame, main.getRatioX(),main.getRatioY());
		bmpBtnOptions = new BasicBitmap(main, R.drawable.h_btn_options, main.getRatioX(),main.getRatioY());
		bmpBtnQuit = new BasicBitmap(main, R.drawable.h_btn_quit, main.getRatioX(),main.getRatioY());
		
		// h_btn_newgame_bk and its two siblings fill the Bk fields as separate objects from the
		// buttons above.
		bmpBtnNewgameBk = new BasicBitmap(main, R.drawable.h_btn_newgame_bk, main.getRatioX(),main.getRatioY());
		bmpBtnOptionsBk = new BasicBitmap(main, R.drawable.h_btn_options_bk, main.getRatioX(),main.getRatioY());
		bmpBtnQuitBk = new BasicBitmap(main, R.drawable.h_btn_quit_bk, main.getRatioX(),main.getRatioY());
		// The single card images follow their names, so bmpCard3 gets h_card3 and bmpCard5 gets
		// h_card5.
		bmpCard0 = new BasicBitmap(main, R.drawable.h_card0, main.getRatioX(),main.getRatioY());
		bmpCard1 = new BasicBitmap(main, R.drawable.h_card1, main.getRatioX(),main.getRatioY());
		bmpCard2 = new BasicBitmap(main, R.drawable.h_card2, main.getRatioX(),main.getRatioY());
		bmpCard3 = new BasicBitmap(main, R.drawable.h_card3, main.getRatioX(),main.getRatioY());
		bmpCard5 = new BasicBitmap(main, R.drawable.h_card5, main.getRatioX(),main.getRatioY());
		// h_btn1, h_btn_deal and the two h_ arrows complete the fifteen single fields for this
		// tier.
		bmpBtn1 = new BasicBitmap(main, R.drawable.h_btn1, main.getRatioX(),main.getRatioY());
		bmpBtnDeal = new BasicBitmap(main, R.drawable.h_btn_deal, main.getRatioX(),main.getRatioY());
		bmpArrowUp = new BasicBitmap(main, R.drawable.h_arrow_up, main.getRatioX(),main.getRatioY());
		bmpArrowDown = new BasicBitmap(main, R.drawable.h_arrow_down,main.getRatioX(),main.getRatioY());

		// h_score_num0 through h_score_num9 fill the digit slots in order, each index equal to its
		// digit.
		bmpScoreNum[0] =new BasicBitmap(main, R.drawable.h_score_num0, main.getRatioX(),main.getRatioY());
		bmpScoreNum[1] =new BasicBitmap(main, R.drawable.h_score_num1, main.getRatioX(),main.getRatioY());
		bmpScoreNum[2] =new BasicBitmap(main, R.drawable.h_score_num2, main.getRatioX(),main.getRatioY());
		bmpScoreNum[3] =new BasicBitmap(main, R.drawable.h_score_num3, main.getRatioX(),main.getRatioY());
		bmpScoreNum[4] =new BasicBitmap(main, R.drawable.h_score_num4, main.getRatioX(),main.getRatioY());
		bmpScoreNum[5] =new BasicBitmap(main, R.drawable.h_score_num5, main.getRatioX(),main.getRatioY());
		bmpScoreNum[6] =new BasicBitmap(main, R.drawable.h_score_num6, main.getRatioX(),main.getRatioY());
		bmpScoreNum[7] =new BasicBitmap(main, R.drawable.h_score_num7, main.getRatioX(),main.getRatioY());
		bmpScoreNum[8] =new BasicBitmap(main, R.drawable.h_score_num8, main.getRatioX(),main.getRatioY());
		bmpScoreNum[9] =new BasicBitmap(main, R.drawable.h_score_num9, main.getRatioX(),main.getRatioY());
		
		// The first back, h_back1, lands in slot 0, and h_back16 lands in slot 15.
		bmpCardBack[0]= new BasicBitmap(main, R.drawable.h_back1, main.getRatioX(),main.getRatioY());
		bmpCardBack[1]= new BasicBitmap(main, R.drawable.h_back2, main.getRatioX(),main.getRatioY());
		bmpCardBack[2]= new BasicBitmap(main, R.drawable.h_back3, main.getRatioX(),main.getRatioY());
		bmpCardBack[3]= new BasicBitmap(main, R.drawable.h_back4, main.getRatioX(),main.getRatioY());
		bmpCardBack[4]= new BasicBitmap(main, R.drawable.h_back5, main.getRatioX(),main.getRatioY());
		bmpCardBack[5]= new BasicBitmap(main, R.drawable.h_back6, main.getRatioX(),main.getRatioY());
		bmpCardBack[6]= new BasicBitmap(main, R.drawable.h_back7, main.getRatioX(),main.getRatioY());
		bmpCardBack[7]= new BasicBitmap(main, R.drawable.h_back8, main.getRatioX(),main.getRatioY());
		bmpCardBack[8]= new BasicBitmap(main, R.drawable.h_back9, main.getRatioX(),main.getRatioY());
		bmpCardBack[9]= new BasicBitmap(main, R.drawable.h_back10, main.getRatioX(),main.getRatioY());
		bmpCardBack[10]= new BasicBitmap(main, R.drawable.h_back11, main.getRatioX(),main.getRatioY());
		bmpCardBack[11]= new BasicBitmap(main, R.drawable.h_back12, main.getRatioX(),main.getRatioY());
		bmpCardBack[12]= new BasicBitmap(main, R.drawable.h_back13, main.getRatioX(),main.getRatioY());
		bmpCardBack[13]= new BasicBitmap(main, R.drawable.h_back14, main.getRatioX(),main.getRatioY());
		bmpCardBack[14]= new BasicBitmap(main, R.drawable.h_back15, main.getRatioX(),main.getRatioY());
		bmpCardBack[15]= new BasicBitmap(main, R.drawable.h_back16, main.getRatioX(),main.getRatioY());
		

	}

	/**
	 * This is the h_ version of face loading, used by loadCards for NORMAL screens. Like the m_
	 * version, it reads the card-face setting twice on the non-IMAGES3 path, so the setting has to
	 * stay fixed while it runs.
	 */
	void loadLargeCards() {
		// IMAGES3 is tested first. On this branch 53 bitmaps load, 52 into bmpCardBasic plus
		// h_joker3.
		if(main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGES3){
			// Column j takes card number j + 1, so h_card1s3 goes to [0][0] and h_card13s3 to
			// [0][12].
			bmpCardBasic[0][0] = new BasicBitmap(main, R.drawable.h_card1s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][1] = new BasicBitmap(main, R.drawable.h_card2s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][2] = new BasicBitmap(main, R.drawable.h_card3s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][3] = new BasicBitmap(main, R.drawable.h_card4s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][4] = new BasicBitmap(main, R.drawable.h_card5s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][5] = new BasicBitmap(main, R.drawable.h_card6s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][6] = new BasicBitmap(main, R.drawable.h_card7s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][7] = new BasicBitmap(main, R.drawable.h_card8s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][8] = new BasicBitmap(main, R.drawable.h_card9s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][9] = new BasicBitmap(main, R.drawable.h_card10s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][10] = new BasicBitmap(main, R.drawable.h_card11s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][11] = new BasicBitmap(main, R.drawable.h_card12s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][12] = new BasicBitmap(main, R.drawable.h_card13s3, main.getRatioX(),main.getRatioY());

			bmpCardBasic[1][0] = new BasicBitmap(main, R.drawable.h_card1h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][1] = new BasicBitmap(main, R.drawable.h_card2h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][2] = new BasicBitmap(main, R.drawable.h_card3h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][3] = new BasicBitmap(main, R.drawable.h_card4h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][4] = new BasicBitmap(main, R.drawable.h_card5h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][5] = new BasicBitmap(main, R.drawable.h_card6h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][6] = new BasicBitmap(main, R.drawable.h_card7h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][7] = new BasicBitmap(main, R.drawable.h_card8h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][8] = new BasicBitmap(main, R.drawable.h_card9h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][9] = new BasicBitmap(main, R.drawable.h_card10h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][10] = new BasicBitmap(main, R.drawable.h_card11h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][11] = new BasicBitmap(main, R.drawable.h_card12h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][12] = new BasicBitmap(main, R.drawable.h_card13h3, main.getRatioX(),main.getRatioY());

			bmpCardBasic[2][0] = new BasicBitmap(main, R.drawable.h_card1d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][1] = new BasicBitmap(main, R.drawable.h_card2d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][2] = new BasicBitmap(main, R.drawable.h_card3d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][3] = new BasicBitmap(main, R.drawable.h_card4d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][4] = new BasicBitmap(main, R.drawable.h_card5d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][5] = new BasicBitmap(main, R.drawable.h_card6d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][6] = new BasicBitmap(main, R.drawable.h_card7d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][7] = new BasicBitmap(main, R.drawable.h_card8d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][8] = new BasicBitmap(main, R.drawable.h_card9d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][9] = new BasicBitmap(main, R.drawable.h_card10d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][10] = new BasicBitmap(main, R.drawable.h_card11d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][11] = new BasicBitmap(main, R.drawable.h_card12d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][12] = new BasicBitmap(main, R.drawable.h_card13d3, main.getRatioX(),main.getRatioY());

			// The c3 row ends the IMAGES3 set at [3][12], the last slot the arrays must hold.
			bmpCardBasic[3][0] = new BasicBitmap(main, R.drawable.h_card1c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][1] = new BasicBitmap(main, R.drawable.h_card2c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][2] = new BasicBitmap(main, R.drawable.h_card3c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][3] = new BasicBitmap(main, R.drawable.h_card4c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][4] = new BasicBitmap(main, R.drawable.h_card5c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][5] = new BasicBitmap(main, R.drawable.h_card6c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][6] = new BasicBitmap(main, R.drawable.h_card7c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][7] = new BasicBitmap(main, R.drawable.h_card8c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][8] = new BasicBitmap(main, R.drawable.h_card9c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][9] = new BasicBitmap(main, R.drawable.h_card10c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][10] = new BasicBitmap(main, R.drawable.h_card11c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][11] = new BasicBitmap(main, R.drawable.h_card12c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][12] = new BasicBitmap(main, R.drawable.h_card13c3, main.getRatioX(),main.getRatioY());
			
			// bmpJokerBasic is the only joker set on this branch; bmpJoker keeps whatever it held
			// before.
			bmpJokerBasic= new BasicBitmap(main, R.drawable.h_joker3, main.getRatioX(),main.getRatioY());
		}else{
			// Otherwise all 52 plain h_ faces load first, so they are present under both IMAGES1
			// and the fallback setting.
			bmpCard[0][0] = new BasicBitmap(main, R.drawable.h_card1s, main.getRatioX(),main.getRatioY());
			bmpCard[0][1] = new BasicBitmap(main, R.drawable.h_card2s, main.getRatioX(),main.getRatioY());
			bmpCard[0][2] = new BasicBitmap(main, R.drawable.h_card3s, main.getRatioX(),main.getRatioY());
			bmpCard[0][3] = new BasicBitmap(main, R.drawable.h_card4s, main.getRatioX(),main.getRatioY());
			bmpCard[0][4] = new BasicBitmap(main, R.drawable.h_card5s, main.getRatioX(),main.getRatioY());
			bmpCard[0][5] = new BasicBitmap(main, R.drawable.h_card6s, main.getRatioX(),main.getRatioY());
			bmpCard[0][6] = new BasicBitmap(main, R.drawable.h_card7s, main.getRatioX(),main.getRatioY());
			bmpCard[0][7] = new BasicBitmap(main, R.drawable.h_card8s, main.getRatioX(),main.getRatioY());
			bmpCard[0][8] = new BasicBitmap(main, R.drawable.h_card9s, main.getRatioX(),main.getRatioY());
			bmpCard[0][9] = new BasicBitmap(main, R.drawable.h_card10s, main.getRatioX(),main.getRatioY());
			// h_card11s to h_card13s fill columns 10 to 12 and are decoded again into bmpCardFace1
			// when IMAGES1 is set.
			bmpCard[0][10] = new BasicBitmap(main, R.drawable.h_card11s, main.getRatioX(),main.getRatioY());
			bmpCard[0][11] = new BasicBitmap(main, R.drawable.h_card12s, main.getRatioX(),main.getRatioY());
			bmpCard[0][12] = new BasicBitmap(main, R.drawable.h_card13s, main.getRatioX(),main.getRatioY());

			bmpCard[1][0] = new BasicBitmap(main, R.drawable.h_card1h, main.getRatioX(),main.getRatioY());
			bmpCard[1][1] = new BasicBitmap(main, R.drawable.h_card2h, main.getRatioX(),main.getRatioY());
			bmpCard[1][2] = new BasicBitmap(main, R.drawable.h_card3h, main.getRatioX(),main.getRatioY());
			bmpCard[1][3] = new BasicBitmap(main, R.drawable.h_card4h, main.getRatioX(),main.getRatioY());
			bmpCard[1][4] = new BasicBitmap(main, R.drawable.h_card5h, main.getRatioX(),main.getRatioY());
			bmpCard[1][5] = new BasicBitmap(main, R.drawable.h_card6h, main.getRatioX(),main.getRatioY());
			bmpCard[1][6] = new BasicBitmap(main, R.drawable.h_card7h, main.getRatioX(),main.getRatioY());
			bmpCard[1][7] = new BasicBitmap(main, R.drawable.h_card8h, main.getRatioX(),main.getRatioY());
			bmpCard[1][8] = new BasicBitmap(main, R.drawable.h_card9h, main.getRatioX(),main.getRatioY());
			bmpCard[1][9] = new BasicBitmap(main, R.drawable.h_card10h, main.getRatioX(),main.getRatioY());
			bmpCard[1][10] = new BasicBitmap(main, R.drawable.h_card11h, main.getRatioX(),main.getRatioY());
			bmpCard[1][11] = new BasicBitmap(main, R.drawable.h_card12h, main.getRatioX(),main.getRatioY());
			bmpCard[1][12] = new BasicBitmap(main, R.drawable.h_card13h, main.getRatioX(),main.getRatioY());

			bmpCard[2][0] = new BasicBitmap(main, R.drawable.h_card1d, main.getRatioX(),main.getRatioY());
			bmpCard[2][1] = new BasicBitmap(main, R.drawable.h_card2d, main.getRatioX(),main.getRatioY());
			bmpCard[2][2] = new BasicBitmap(main, R.drawable.h_card3d, main.getRatioX(),main.getRatioY());
			bmpCard[2][3] = new BasicBitmap(main, R.drawable.h_card4d, main.getRatioX(),main.getRatioY());
			bmpCard[2][4] = new BasicBitmap(main, R.drawable.h_card5d, main.getRatioX(),main.getRatioY());
			bmpCard[2][5] = new BasicBitmap(main, R.drawable.h_card6d, main.getRatioX(),main.getRatioY());
			bmpCard[2][6] = new BasicBitmap(main, R.drawable.h_card7d, main.getRatioX(),main.getRatioY());
			bmpCard[2][7] = new BasicBitmap(main, R.drawable.h_card8d, main.getRatioX(),main.getRatioY());
			bmpCard[2][8] = new BasicBitmap(main, R.drawable.h_card9d, main.getRatioX(),main.getRatioY());
			bmpCard[2][9] = new BasicBitmap(main, R.drawable.h_card10d, main.getRatioX(),main.getRatioY());
			bmpCard[2][10] = new BasicBitmap(main, R.drawable.h_card11d, main.getRatioX(),main.getRatioY());
			bmpCard[2][11] = new BasicBitmap(main, R.drawable.h_card12d, main.getRatioX(),main.getRatioY());
			bmpCard[2][12] = new BasicBitmap(main, R.drawable.h_card13d, main.getRatioX(),main.getRatioY());

			bmpCard[3][0] = new BasicBitmap(main, R.drawable.h_card1c, main.getRatioX(),main.getRatioY());
			bmpCard[3][1] = new BasicBitmap(main, R.drawable.h_card2c, main.getRatioX(),main.getRatioY());
			bmpCard[3][2] = new BasicBitmap(main, R.drawable.h_card3c, main.getRatioX(),main.getRatioY());
			bmpCard[3][3] = new BasicBitmap(main, R.drawable.h_card4c, main.getRatioX(),main.getRatioY());
			bmpCard[3][4] = new BasicBitmap(main, R.drawable.h_card5c, main.getRatioX(),main.getRatioY());
			bmpCard[3][5] = new BasicBitmap(main, R.drawable.h_card6c, main.getRatioX(),main.getRatioY());
			bmpCard[3][6] = new BasicBitmap(main, R.drawable.h_card7c, main.getRatioX(),main.getRatioY());
			bmpCard[3][7] = new BasicBitmap(main, R.drawable.h_card8c, main.getRatioX(),main.getRatioY());
			bmpCard[3][8] = new BasicBitmap(main, R.drawable.h_card9c, main.getRatioX(),main.getRatioY());
			bmpCard[3][9] = new BasicBitmap(main, R.drawable.h_card10c, main.getRatioX(),main.getRatioY());
			bmpCard[3][10] = new BasicBitmap(main, R.drawable.h_card11c, main.getRatioX(),main.getRatioY());
			bmpCard[3][11] = new BasicBitmap(main, R.drawable.h_card12c, main.getRatioX(),main.getRatioY());
			bmpCard[3][12] = new BasicBitmap(main, R.drawable.h_card13c, main.getRatioX(),main.getRatioY());

			// IMAGES1 takes the plain h_card11 to h_card13 images again as new objects, and any
			// other value takes the ones ending in 2.
			if(main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGES1){
				bmpCardFace1[0][0] = new BasicBitmap(main, R.drawable.h_card11s, main.getRatioX(),main.getRatioY());
				bmpCardFace1[0][1] = new BasicBitmap(main, R.drawable.h_card12s, main.getRatioX(),main.getRatioY());
				bmpCardFace1[0][2] = new BasicBitmap(main, R.drawable.h_card13s, main.getRatioX(),main.getRatioY());

				bmpCardFace1[1][0] = new BasicBitmap(main, R.drawable.h_card11h, main.getRatioX(),main.getRatioY());
				bmpCardFace1[1][1] = new BasicBitmap(main, R.drawable.h_card12h, main.getRatioX(),main.getRatioY());
				bmpCardFace1[1][2] = new BasicBitmap(main, R.drawable.h_card13h, main.getRatioX(),main.getRatioY());

				bmpCardFace1[2][0] = new BasicBitmap(main, R.drawable.h_card11d, main.getRatioX(),main.getRatioY());
				bmpCardFace1[2][1] = new BasicBitmap(main, R.drawable.h_card12d, main.getRatioX(),main.getRatioY());
				bmpCardFace1[2][2] = new BasicBitmap(main, R.drawable.h_card13d, main.getRatioX(),main.getRatioY());

				bmpCardFace1[3][0] = new BasicBitmap(main, R.drawable.h_card11c, main.getRatioX(),main.getRatioY());
				bmpCardFace1[3][1] = new BasicBitmap(main, R.drawable.h_card12c, main.getRatioX(),main.getRatioY());
				bmpCardFace1[3][2] = new BasicBitmap(main, R.drawable.h_card13c, main.getRatioX(),main.getRatioY());
			}else{
				// The fallback gives bmpCardFace2[0][0] h_card11s2, following the same column rule
				// as bmpCardFace1.
				bmpCardFace2[0][0] = new BasicBitmap(main, R.drawable.h_card11s2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[0][1] = new BasicBitmap(main, R.drawable.h_card12s2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[0][2] = new BasicBitmap(main, R.drawable.h_card13s2, main.getRatioX(),main.getRatioY());

				bmpCardFace2[1][0] = new BasicBitmap(main, R.drawable.h_card11h2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[1][1] = new BasicBitmap(main, R.drawable.h_card12h2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[1][2] = new BasicBitmap(main, R.drawable.h_card13h2, main.getRatioX(),main.getRatioY());

				bmpCardFace2[2][0] = new BasicBitmap(main, R.drawable.h_card11d2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[2][1] = new BasicBitmap(main, R.drawable.h_card12d2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[2][2] = new BasicBitmap(main, R.drawable.h_card13d2, main.getRatioX(),main.getRatioY());

				bmpCardFace2[3][0] = new BasicBitmap(main, R.drawable.h_card11c2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[3][1] = new BasicBitmap(main, R.drawable.h_card12c2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[3][2] = new BasicBitmap(main, R.drawable.h_card13c2, main.getRatioX(),main.getRatioY());
			}
			// h_joker completes the 65 bitmaps of the non-IMAGES3 path for this tier.
			bmpJoker = new BasicBitmap(main, R.drawable.h_joker, main.getRatioX(),main.getRatioY());
		}
	}
	/**
	 * Fills the same 41 slots from the x_ drawables. The constructor selects this method for LARGE
	 * screens.
	 */
	void loadXLarge() {
		bmpBtnNewgame = new BasicBitmap(main, R.drawable.x_btn_newgame, main.getRatioX(),main.getRatioY());
		bmpBtnOptions = new BasicBitmap(main, R.drawable.x_btn_options, main.getRatioX(),main.getRatioY());
		bmpBtnQuit = new BasicBitmap(main, R.drawable.x_btn_quit, main.getRatioX(),main.getRatioY());
		
		// The x_ _bk images give each menu button its separate Bk bitmap.
		bmpBtnNewgameBk = new BasicBitmap(main, R.drawable.x_btn_newgame_bk, main.getRatioX(),main.getRatioY());
		bmpBtnOptionsBk = new BasicBitmap(main, R.drawable.x_btn_options_bk, main.getRatioX(),main.getRatioY());
		bmpBtnQuitBk = new BasicBitmap(main, R.drawable.x_btn_quit_bk, main.getRatioX(),main.getRatioY());
		// The single card fields take x_card0 to x_card5 by name, with nothing numbered 4.
		bmpCard0 = new BasicBitmap(main, R.drawable.x_card0, main.getRatioX(),main.getRatioY());
		bmpCard1 = new BasicBitmap(main, R.drawable.x_card1, main.getRatioX(),main.getRatioY());
		bmpCard2 = new BasicBitmap(main, R.drawable.x_card2, main.getRatioX(),main.getRatioY());
		bmpCard3 = new BasicBitmap(main, R.drawable.x_card3, main.getRatioX(),main.getRatioY());
		bmpCard5 = new BasicBitmap(main, R.drawable.x_card5, main.getRatioX(),main.getRatioY());
		// x_btn1, x_btn_deal, x_arrow_up and x_arrow_down complete the fifteen single fields.
		bmpBtn1 = new BasicBitmap(main, R.drawable.x_btn1,  main.getRatioX(),main.getRatioY());
		bmpBtnDeal = new BasicBitmap(main, R.drawable.x_btn_deal,  main.getRatioX(),main.getRatioY());
		bmpArrowUp = new BasicBitmap(main, R.drawable.x_arrow_up,  main.getRatioX(),main.getRatioY());
		bmpArrowDown = new BasicBitmap(main, R.drawable.x_arrow_down, main.getRatioX(),main.getRatioY());

		// The digit index equals the suffix, so slot 9 holds x_score_num9.
		bmpScoreNum[0] =new BasicBitmap(main, R.drawable.x_score_num0, main.getRatioX(),main.getRatioY());
		bmpScoreNum[1] =new BasicBitmap(main, R.drawable.x_score_num1, main.getRatioX(),main.getRatioY());
		bmpScoreNum[2] =new BasicBitmap(main, R.drawable.x_score_num2, main.getRatioX(),main.getRatioY());
		bmpScoreNum[3] =new BasicBitmap(main, R.drawable.x_score_num3, main.getRatioX(),main.getRatioY());
		bmpScoreNum[4] =new BasicBitmap(main, R.drawable.x_score_num4, main.getRatioX(),main.getRatioY());
		bmpScoreNum[5] =new BasicBitmap(main, R.drawable.x_score_num5, main.getRatioX(),main.getRatioY());
		bmpScoreNum[6] =new BasicBitmap(main, R.drawable.x_score_num6, main.getRatioX(),main.getRatioY());
		bmpScoreNum[7] =new BasicBitmap(main, R.drawable.x_score_num7, main.getRatioX(),main.getRatioY());
		bmpScoreNum[8] =new BasicBitmap(main, R.drawable.x_score_num8, main.getRatioX(),main.getRatioY());
		bmpScoreNum[9] =new BasicBitmap(main, R.drawable.x_score_num9, main.getRatioX(),main.getRatioY());

		// All sixteen backs are assigned, from x_back1 in slot 0 to x_back16 in slot 15.
		bmpCardBack[0]= new BasicBitmap(main, R.drawable.x_back1, main.getRatioX(),main.getRatioY());
		bmpCardBack[1]= new BasicBitmap(main, R.drawable.x_back2, main.getRatioX(),main.getRatioY());
		bmpCardBack[2]= new BasicBitmap(main, R.drawable.x_back3, main.getRatioX(),main.getRatioY());
		bmpCardBack[3]= new BasicBitmap(main, R.drawable.x_back4, main.getRatioX(),main.getRatioY());
		bmpCardBack[4]= new BasicBitmap(main, R.drawable.x_back5, main.getRatioX(),main.getRatioY());
		bmpCardBack[5]= new BasicBitmap(main, R.drawable.x_back6, main.getRatioX(),main.getRatioY());
		bmpCardBack[6]= new BasicBitmap(main, R.drawable.x_back7, main.getRatioX(),main.getRatioY());
		bmpCardBack[7]= new BasicBitmap(main, R.drawable.x_back8, main.getRatioX(),main.getRatioY());
		bmpCardBack[8]= new BasicBitmap(main, R.drawable.x_back9, main.getRatioX(),main.getRatioY());
		bmpCardBack[9]= new BasicBitmap(main, R.drawable.x_back10, main.getRatioX(),main.getRatioY());
		bmpCardBack[10]= new BasicBitmap(main, R.drawable.x_back11, main.getRatioX(),main.getRatioY());
		bmpCardBack[11]= new BasicBitmap(main, R.drawable.x_back12, main.getRatioX(),main.getRatioY());
		bmpCardBack[12]= new BasicBitmap(main, R.drawable.x_back13, main.getRatioX(),main.getRatioY());
		bmpCardBack[13]= new BasicBitmap(main, R.drawable.x_back14, main.getRatioX(),main.getRatioY());
		bmpCardBack[14]= new BasicBitmap(main, R.drawable.x_back15, main.getRatioX(),main.getRatioY());
		bmpCardBack[15]= new BasicBitmap(main, R.drawable.x_back16, main.getRatioX(),main.getRatioY());
		
	}
		
	/**
	 * This is the x_ face loader chosen by loadCards for LARGE screens. Its branching and counts
	 * match the other tiers: 53 bitmaps under IMAGES3 and 65 otherwise.
	 */
	void loadXLargeCards() {
		// Only on this branch do bmpCardBasic and bmpJokerBasic receive x_ images.
		if(main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGES3){
			bmpCardBasic[0][0] = new BasicBitmap(main, R.drawable.x_card1s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][1] = new BasicBitmap(main, R.drawable.x_card2s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][2] = new BasicBitmap(main, R.drawable.x_card3s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][3] = new BasicBitmap(main, R.drawable.x_card4s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][4] = new BasicBitmap(main, R.drawable.x_card5s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][5] = new BasicBitmap(main, R.drawable.x_card6s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][6] = new BasicBitmap(main, R.drawable.x_card7s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][7] = new BasicBitmap(main, R.drawable.x_card8s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][8] = new BasicBitmap(main, R.drawable.x_card9s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][9] = new BasicBitmap(main, R.drawable.x_card10s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][10] = new BasicBitmap(main, R.drawable.x_card11s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][11] = new BasicBitmap(main, R.drawable.x_card12s3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][12] = new BasicBitmap(main, R.drawable.x_card13s3, main.getRatioX(),main.getRatioY());

			// The h3 row follows the j + 1 rule, so x_card7h3 sits at [1][6].
			bmpCardBasic[1][0] = new BasicBitmap(main, R.drawable.x_card1h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][1] = new BasicBitmap(main, R.drawable.x_card2h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][2] = new BasicBitmap(main, R.drawable.x_card3h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][3] = new BasicBitmap(main, R.drawable.x_card4h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][4] = new BasicBitmap(main, R.drawable.x_card5h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][5] = new BasicBitmap(main, R.drawable.x_card6h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][6] = new BasicBitmap(main, R.drawable.x_card7h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][7] = new BasicBitmap(main, R.drawable.x_card8h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][8] = new BasicBitmap(main, R.drawable.x_card9h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][9] = new BasicBitmap(main, R.drawable.x_card10h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][10] = new BasicBitmap(main, R.drawable.x_card11h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][11] = new BasicBitmap(main, R.drawable.x_card12h3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][12] = new BasicBitmap(main, R.drawable.x_card13h3, main.getRatioX(),main.getRatioY());

			bmpCardBasic[2][0] = new BasicBitmap(main, R.drawable.x_card1d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][1] = new BasicBitmap(main, R.drawable.x_card2d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][2] = new BasicBitmap(main, R.drawable.x_card3d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][3] = new BasicBitmap(main, R.drawable.x_card4d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][4] = new BasicBitmap(main, R.drawable.x_card5d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][5] = new BasicBitmap(main, R.drawable.x_card6d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][6] = new BasicBitmap(main, R.drawable.x_card7d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][7] = new BasicBitmap(main, R.drawable.x_card8d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][8] = new BasicBitmap(main, R.drawable.x_card9d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][9] = new BasicBitmap(main, R.drawable.x_card10d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][10] = new BasicBitmap(main, R.drawable.x_card11d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][11] = new BasicBitmap(main, R.drawable.x_card12d3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][12] = new BasicBitmap(main, R.drawable.x_card13d3, main.getRatioX(),main.getRatioY());

			bmpCardBasic[3][0] = new BasicBitmap(main, R.drawable.x_card1c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][1] = new BasicBitmap(main, R.drawable.x_card2c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][2] = new BasicBitmap(main, R.drawable.x_card3c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][3] = new BasicBitmap(main, R.drawable.x_card4c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][4] = new BasicBitmap(main, R.drawable.x_card5c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][5] = new BasicBitmap(main, R.drawable.x_card6c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][6] = new BasicBitmap(main, R.drawable.x_card7c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][7] = new BasicBitmap(main, R.drawable.x_card8c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][8] = new BasicBitmap(main, R.drawable.x_card9c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][9] = new BasicBitmap(main, R.drawable.x_card10c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][10] = new BasicBitmap(main, R.drawable.x_card11c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][11] = new BasicBitmap(main, R.drawable.x_card12c3, main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][12] = new BasicBitmap(main, R.drawable.x_card13c3, main.getRatioX(),main.getRatioY());
			
			// x_joker3 is the only joker loaded for IMAGES3.
			bmpJokerBasic= new BasicBitmap(main, R.drawable.x_joker3, main.getRatioX(),main.getRatioY());
		}else{
			// Under any other setting, the 52 x_ plain faces load before the face-card variant is
			// decided.
			bmpCard[0][0] = new BasicBitmap(main, R.drawable.x_card1s, main.getRatioX(),main.getRatioY());
			bmpCard[0][1] = new BasicBitmap(main, R.drawable.x_card2s, main.getRatioX(),main.getRatioY());
			bmpCard[0][2] = new BasicBitmap(main, R.drawable.x_card3s, main.getRatioX(),main.getRatioY());
			bmpCard[0][3] = new BasicBitmap(main, R.drawable.x_card4s, main.getRatioX(),main.getRatioY());
			bmpCard[0][4] = new BasicBitmap(main, R.drawable.x_card5s, main.getRatioX(),main.getRatioY());
			bmpCard[0][5] = new BasicBitmap(main, R.drawable.x_card6s, main.getRatioX(),main.getRatioY());
			bmpCard[0][6] = new BasicBitmap(main, R.drawable.x_card7s, main.getRatioX(),main.getRatioY());
			bmpCard[0][7] = new BasicBitmap(main, R.drawable.x_card8s, main.getRatioX(),main.getRatioY());
			bmpCard[0][8] = new BasicBitmap(main, R.drawable.x_card9s, main.getRatioX(),main.getRatioY());
			bmpCard[0][9] = new BasicBitmap(main, R.drawable.x_card10s, main.getRatioX(),main.getRatioY());
			bmpCard[0][10] = new BasicBitmap(main, R.drawable.x_card11s, main.getRatioX(),main.getRatioY());
			bmpCard[0][11] = new BasicBitmap(main, R.drawable.x_card12s, main.getRatioX(),main.getRatioY());
			bmpCard[0][12] = new BasicBitmap(main, R.drawable.x_card13s, main.getRatioX(),main.getRatioY());

			bmpCard[1][0] = new BasicBitmap(main, R.drawable.x_card1h, main.getRatioX(),main.getRatioY());
			bmpCard[1][1] = new BasicBitmap(main, R.drawable.x_card2h, main.getRatioX(),main.getRatioY());
			bmpCard[1][2] = new BasicBitmap(main, R.drawable.x_card3h, main.getRatioX(),main.getRatioY());
			bmpCard[1][3] = new BasicBitmap(main, R.drawable.x_card4h, main.getRatioX(),main.getRatioY());
			bmpCard[1][4] = new BasicBitmap(main, R.drawable.x_card5h, main.getRatioX(),main.getRatioY());
			bmpCard[1][5] = new BasicBitmap(main, R.drawable.x_card6h, main.getRatioX(),main.getRatioY());
			bmpCard[1][6] = new BasicBitmap(main, R.drawable.x_card7h, main.getRatioX(),main.getRatioY());
			bmpCard[1][7] = new BasicBitmap(main, R.drawable.x_card8h, main.getRatioX(),main.getRatioY());
			bmpCard[1][8] = new BasicBitmap(main, R.drawable.x_card9h, main.getRatioX(),main.getRatioY());
			bmpCard[1][9] = new BasicBitmap(main, R.drawable.x_card10h, main.getRatioX(),main.getRatioY());
			bmpCard[1][10] = new BasicBitmap(main, R.drawable.x_card11h, main.getRatioX(),main.getRatioY());
			bmpCard[1][11] = new BasicBitmap(main, R.drawable.x_card12h, main.getRatioX(),main.getRatioY());
			bmpCard[1][12] = new BasicBitmap(main, R.drawable.x_card13h, main.getRatioX(),main.getRatioY());

			bmpCard[2][0] = new BasicBitmap(main, R.drawable.x_card1d, main.getRatioX(),main.getRatioY());
			bmpCard[2][1] = new BasicBitmap(main, R.drawable.x_card2d, main.getRatioX(),main.getRatioY());
			bmpCard[2][2] = new BasicBitmap(main, R.drawable.x_card3d, main.getRatioX(),main.getRatioY());
			bmpCard[2][3] = new BasicBitmap(main, R.drawable.x_card4d, main.getRatioX(),main.getRatioY());
			bmpCard[2][4] = new BasicBitmap(main, R.drawable.x_card5d, main.getRatioX(),main.getRatioY());
			bmpCard[2][5] = new BasicBitmap(main, R.drawable.x_card6d, main.getRatioX(),main.getRatioY());
			bmpCard[2][6] = new BasicBitmap(main, R.drawable.x_card7d, main.getRatioX(),main.getRatioY());
			bmpCard[2][7] = new BasicBitmap(main, R.drawable.x_card8d, main.getRatioX(),main.getRatioY());
			bmpCard[2][8] = new BasicBitmap(main, R.drawable.x_card9d, main.getRatioX(),main.getRatioY());
			bmpCard[2][9] = new BasicBitmap(main, R.drawable.x_card10d, main.getRatioX(),main.getRatioY());
			bmpCard[2][10] = new BasicBitmap(main, R.drawable.x_card11d, main.getRatioX(),main.getRatioY());
			bmpCard[2][11] = new BasicBitmap(main, R.drawable.x_card12d, main.getRatioX(),main.getRatioY());
			bmpCard[2][12] = new BasicBitmap(main, R.drawable.x_card13d, main.getRatioX(),main.getRatioY());

			bmpCard[3][0] = new BasicBitmap(main, R.drawable.x_card1c, main.getRatioX(),main.getRatioY());
			bmpCard[3][1] = new BasicBitmap(main, R.drawable.x_card2c, main.getRatioX(),main.getRatioY());
			bmpCard[3][2] = new BasicBitmap(main, R.drawable.x_card3c, main.getRatioX(),main.getRatioY());
			bmpCard[3][3] = new BasicBitmap(main, R.drawable.x_card4c, main.getRatioX(),main.getRatioY());
			bmpCard[3][4] = new BasicBitmap(main, R.drawable.x_card5c, main.getRatioX(),main.getRatioY());
			bmpCard[3][5] = new BasicBitmap(main, R.drawable.x_card6c, main.getRatioX(),main.getRatioY());
			bmpCard[3][6] = new BasicBitmap(main, R.drawable.x_card7c, main.getRatioX(),main.getRatioY());
			bmpCard[3][7] = new BasicBitmap(main, R.drawable.x_card8c, main.getRatioX(),main.getRatioY());
			bmpCard[3][8] = new BasicBitmap(main, R.drawable.x_card9c, main.getRatioX(),main.getRatioY());
			bmpCard[3][9] = new BasicBitmap(main, R.drawable.x_card10c, main.getRatioX(),main.getRatioY());
			bmpCard[3][10] = new BasicBitmap(main, R.drawable.x_card11c, main.getRatioX(),main.getRatioY());
			bmpCard[3][11] = new BasicBitmap(main, R.drawable.x_card12c, main.getRatioX(),main.getRatioY());
			bmpCard[3][12] = new BasicBitmap(main, R.drawable.x_card13c, main.getRatioX(),main.getRatioY());

			// An exact IMAGES1 match decodes x_card11 to x_card13 again into bmpCardFace1, and
			// everything else loads the trailing-2 set into bmpCardFace2.
			if(main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGES1){
				bmpCardFace1[0][0] = new BasicBitmap(main, R.drawable.x_card11s, main.getRatioX(),main.getRatioY());
				bmpCardFace1[0][1] = new BasicBitmap(main, R.drawable.x_card12s, main.getRatioX(),main.getRatioY());
				bmpCardFace1[0][2] = new BasicBitmap(main, R.drawable.x_card13s, main.getRatioX(),main.getRatioY());

				bmpCardFace1[1][0] = new BasicBitmap(main, R.drawable.x_card11h, main.getRatioX(),main.getRatioY());
				bmpCardFace1[1][1] = new BasicBitmap(main, R.drawable.x_card12h, main.getRatioX(),main.getRatioY());
				bmpCardFace1[1][2] = new BasicBitmap(main, R.drawable.x_card13h, main.getRatioX(),main.getRatioY());

				bmpCardFace1[2][0] = new BasicBitmap(main, R.drawable.x_card11d, main.getRatioX(),main.getRatioY());
				bmpCardFace1[2][1] = new BasicBitmap(main, R.drawable.x_card12d, main.getRatioX(),main.getRatioY());
				bmpCardFace1[2][2] = new BasicBitmap(main, R.drawable.x_card13d, main.getRatioX(),main.getRatioY());

				bmpCardFace1[3][0] = new BasicBitmap(main, R.drawable.x_card11c, main.getRatioX(),main.getRatioY());
				bmpCardFace1[3][1] = new BasicBitmap(main, R.drawable.x_card12c, main.getRatioX(),main.getRatioY());
				bmpCardFace1[3][2] = new BasicBitmap(main, R.drawable.x_card13c, main.getRatioX(),main.getRatioY());
			}else{
				// For example, bmpCardFace2[1][1] receives x_card12h2.
				bmpCardFace2[0][0] = new BasicBitmap(main, R.drawable.x_card11s2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[0][1] = new BasicBitmap(main, R.drawable.x_card12s2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[0][2] = new BasicBitmap(main, R.drawable.x_card13s2, main.getRatioX(),main.getRatioY());

				bmpCardFace2[1][0] = new BasicBitmap(main, R.drawable.x_card11h2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[1][1] = new BasicBitmap(main, R.drawable.x_card12h2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[1][2] = new BasicBitmap(main, R.drawable.x_card13h2, main.getRatioX(),main.getRatioY());

				bmpCardFace2[2][0] = new BasicBitmap(main, R.drawable.x_card11d2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[2][1] = new BasicBitmap(main, R.drawable.x_card12d2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[2][2] = new BasicBitmap(main, R.drawable.x_card13d2, main.getRatioX(),main.getRatioY());

				bmpCardFace2[3][0] = new BasicBitmap(main, R.drawable.x_card11c2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[3][1] = new BasicBitmap(main, R.drawable.x_card12c2, main.getRatioX(),main.getRatioY());
				bmpCardFace2[3][2] = new BasicBitmap(main, R.drawable.x_card13c2, main.getRatioX(),main.getRatioY());
			}
			// x_joker closes the non-IMAGES3 path for this tier.
			bmpJoker = new BasicBitmap(main, R.drawable.x_joker, main.getRatioX(),main.getRatioY());
		}
	}

	/**
	 * Fills the same 41 slots from the xx_ drawables, chosen by the constructor for XLARGE
	 * screens, the largest tier tested.
	 */
	void loadXXLarge() {
		bmpBtnNewgame = new BasicBitmap(main, R.drawable.xx_btn_newgame,main.getRatioX(),main.getRatioY());
		bmpBtnOptions = new BasicBitmap(main, R.drawable.xx_btn_options,main.getRatioX(),main.getRatioY());
		bmpBtnQuit = new BasicBitmap(main, R.drawable.xx_btn_quit,main.getRatioX(),main.getRatioY());
		
		// The xx_ _bk images fill the three Bk fields independently of the buttons.
		bmpBtnNewgameBk = new BasicBitmap(main, R.drawable.xx_btn_newgame_bk,main.getRatioX(),main.getRatioY());
		bmpBtnOptionsBk = new BasicBitmap(main, R.drawable.xx_btn_options_bk,main.getRatioX(),main.getRatioY());
		bmpBtnQuitBk = new BasicBitmap(main, R.drawable.xx_btn_quit_bk,main.getRatioX(),main.getRatioY());
		// bmpCard0 to bmpCard5 take xx_card0 to xx_card5 by the number in their names.
		bmpCard0 = new BasicBitmap(main, R.drawable.xx_card0,main.getRatioX(),main.getRatioY());
		bmpCard1 = new BasicBitmap(main, R.drawable.xx_card1,main.getRatioX(),main.getRatioY());
		bmpCard2 = new BasicBitmap(main, R.drawable.xx_card2,main.getRatioX(),main.getRatioY());
		bmpCard3 = new BasicBitmap(main, R.drawable.xx_card3,main.getRatioX(),main.getRatioY());
		bmpCard5 = new BasicBitmap(main, R.drawable.xx_card5,main.getRatioX(),main.getRatioY());
		// xx_btn1, xx_btn_deal and the two xx_ arrows complete the single fields.
		bmpBtn1 = new BasicBitmap(main, R.drawable.xx_btn1, main.getRatioX(),main.getRatioY());
		bmpBtnDeal = new BasicBitmap(main, R.drawable.xx_btn_deal,main.getRatioX(),main.getRatioY());
		bmpArrowUp = new BasicBitmap(main, R.drawable.xx_arrow_up,main.getRatioX(),main.getRatioY());
		bmpArrowDown = new BasicBitmap(main, R.drawable.xx_arrow_down,main.getRatioX(),main.getRatioY());

		// Ten digit slots, each holding the xx_score_num image with the same number.
		bmpScoreNum[0] =new BasicBitmap(main, R.drawable.xx_score_num0,main.getRatioX(),main.getRatioY());
		bmpScoreNum[1] =new BasicBitmap(main, R.drawable.xx_score_num1,main.getRatioX(),main.getRatioY());
		bmpScoreNum[2] =new BasicBitmap(main, R.drawable.xx_score_num2,main.getRatioX(),main.getRatioY());
		bmpScoreNum[3] =new BasicBitmap(main, R.drawable.xx_score_num3,main.getRatioX(),main.getRatioY());
		bmpScoreNum[4] =new BasicBitmap(main, R.drawable.xx_score_num4,main.getRatioX(),main.getRatioY());
		bmpScoreNum[5] =new BasicBitmap(main, R.drawable.xx_score_num5,main.getRatioX(),main.getRatioY());
		bmpScoreNum[6] =new BasicBitmap(main, R.drawable.xx_score_num6,main.getRatioX(),main.getRatioY());
		bmpScoreNum[7] =new BasicBitmap(main, R.drawable.xx_score_num7,main.getRatioX(),main.getRatioY());
		bmpScoreNum[8] =new BasicBitmap(main, R.drawable.xx_score_num8,main.getRatioX(),main.getRatioY());
		bmpScoreNum[9] =new BasicBitmap(main, R.drawable.xx_score_num9,main.getRatioX(),main.getRatioY());

		// xx_back1 through xx_back16 fill slots 0 to 15, so every back index is valid after
		// construction.
		bmpCardBack[0]= new BasicBitmap(main, R.drawable.xx_back1,main.getRatioX(),main.getRatioY());
		bmpCardBack[1]= new BasicBitmap(main, R.drawable.xx_back2,main.getRatioX(),main.getRatioY());
		bmpCardBack[2]= new BasicBitmap(main, R.drawable.xx_back3,main.getRatioX(),main.getRatioY());
		bmpCardBack[3]= new BasicBitmap(main, R.drawable.xx_back4,main.getRatioX(),main.getRatioY());
		bmpCardBack[4]= new BasicBitmap(main, R.drawable.xx_back5,main.getRatioX(),main.getRatioY());
		bmpCardBack[5]= new BasicBitmap(main, R.drawable.xx_back6,main.getRatioX(),main.getRatioY());
		bmpCardBack[6]= new BasicBitmap(main, R.drawable.xx_back7,main.getRatioX(),main.getRatioY());
		bmpCardBack[7]= new BasicBitmap(main, R.drawable.xx_back8,main.getRatioX(),main.getRatioY());
		bmpCardBack[8]= new BasicBitmap(main, R.drawable.xx_back9,main.getRatioX(),main.getRatioY());
		bmpCardBack[9]= new BasicBitmap(main, R.drawable.xx_back10,main.getRatioX(),main.getRatioY());
		bmpCardBack[10]= new BasicBitmap(main, R.drawable.xx_back11,main.getRatioX(),main.getRatioY());
		bmpCardBack[11]= new BasicBitmap(main, R.drawable.xx_back12,main.getRatioX(),main.getRatioY());
		bmpCardBack[12]= new BasicBitmap(main, R.drawable.xx_back13,main.getRatioX(),main.getRatioY());
		bmpCardBack[13]= new BasicBitmap(main, R.drawable.xx_back14,main.getRatioX(),main.getRatioY());
		bmpCardBack[14]= new BasicBitmap(main, R.drawable.xx_back15,main.getRatioX(),main.getRatioY());
		bmpCardBack[15]= new BasicBitmap(main, R.drawable.xx_back16,main.getRatioX(),main.getRatioY());

	}
	
	/**
	 * This is the xx_ face loader used for XLARGE screens. Like the other tiers, it reads the
	 * card-face setting twice when the first test fails.
	 */
	void loadXXLargeCards() {
		// IMAGES3 fills bmpCardBasic from xx_card1s3 to xx_card13c3 and nothing else but
		// bmpJokerBasic.
		if(main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGES3){
			bmpCardBasic[0][0] = new BasicBitmap(main, R.drawable.xx_card1s3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][1] = new BasicBitmap(main, R.drawable.xx_card2s3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][2] = new BasicBitmap(main, R.drawable.xx_card3s3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][3] = new BasicBitmap(main, R.drawable.xx_card4s3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][4] = new BasicBitmap(main, R.drawable.xx_card5s3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][5] = new BasicBitmap(main, R.drawable.xx_card6s3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][6] = new BasicBitmap(main, R.drawable.xx_card7s3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][7] = new BasicBitmap(main, R.drawable.xx_card8s3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][8] = new BasicBitmap(main, R.drawable.xx_card9s3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][9] = new BasicBitmap(main, R.drawable.xx_card10s3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][10] = new BasicBitmap(main, R.drawable.xx_card11s3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][11] = new BasicBitmap(main, R.drawable.xx_card12s3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[0][12] = new BasicBitmap(main, R.drawable.xx_card13s3,main.getRatioX(),main.getRatioY());

			bmpCardBasic[1][0] = new BasicBitmap(main, R.drawable.xx_card1h3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][1] = new BasicBitmap(main, R.drawable.xx_card2h3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][2] = new BasicBitmap(main, R.drawable.xx_card3h3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][3] = new BasicBitmap(main, R.drawable.xx_card4h3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][4] = new BasicBitmap(main, R.drawable.xx_card5h3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][5] = new BasicBitmap(main, R.drawable.xx_card6h3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][6] = new BasicBitmap(main, R.drawable.xx_card7h3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][7] = new BasicBitmap(main, R.drawable.xx_card8h3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][8] = new BasicBitmap(main, R.drawable.xx_card9h3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][9] = new BasicBitmap(main, R.drawable.xx_card10h3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][10] = new BasicBitmap(main, R.drawable.xx_card11h3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][11] = new BasicBitmap(main, R.drawable.xx_card12h3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[1][12] = new BasicBitmap(main, R.drawable.xx_card13h3,main.getRatioX(),main.getRatioY());

			bmpCardBasic[2][0] = new BasicBitmap(main, R.drawable.xx_card1d3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][1] = new BasicBitmap(main, R.drawable.xx_card2d3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][2] = new BasicBitmap(main, R.drawable.xx_card3d3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][3] = new BasicBitmap(main, R.drawable.xx_card4d3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][4] = new BasicBitmap(main, R.drawable.xx_card5d3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][5] = new BasicBitmap(main, R.drawable.xx_card6d3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][6] = new BasicBitmap(main, R.drawable.xx_card7d3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][7] = new BasicBitmap(main, R.drawable.xx_card8d3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][8] = new BasicBitmap(main, R.drawable.xx_card9d3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][9] = new BasicBitmap(main, R.drawable.xx_card10d3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][10] = new BasicBitmap(main, R.drawable.xx_card11d3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][11] = new BasicBitmap(main, R.drawable.xx_card12d3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[2][12] = new BasicBitmap(main, R.drawable.xx_card13d3,main.getRatioX(),main.getRatioY());

			bmpCardBasic[3][0] = new BasicBitmap(main, R.drawable.xx_card1c3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][1] = new BasicBitmap(main, R.drawable.xx_card2c3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][2] = new BasicBitmap(main, R.drawable.xx_card3c3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][3] = new BasicBitmap(main, R.drawable.xx_card4c3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][4] = new BasicBitmap(main, R.drawable.xx_card5c3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][5] = new BasicBitmap(main, R.drawable.xx_card6c3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][6] = new BasicBitmap(main, R.drawable.xx_card7c3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][7] = new BasicBitmap(main, R.drawable.xx_card8c3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][8] = new BasicBitmap(main, R.drawable.xx_card9c3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][9] = new BasicBitmap(main, R.drawable.xx_card10c3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][10] = new BasicBitmap(main, R.drawable.xx_card11c3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][11] = new BasicBitmap(main, R.drawable.xx_card12c3,main.getRatioX(),main.getRatioY());
			bmpCardBasic[3][12] = new BasicBitmap(main, R.drawable.xx_card13c3,main.getRatioX(),main.getRatioY());
			
			// xx_joker3 is assigned only on this path.
			bmpJokerBasic= new BasicBitmap(main, R.drawable.xx_joker3,main.getRatioX(),main.getRatioY());
		}else{
			// The non-IMAGES3 path always loads all 52 plain xx_ faces.
			bmpCard[0][0] = new BasicBitmap(main, R.drawable.xx_card1s,main.getRatioX(),main.getRatioY());
			bmpCard[0][1] = new BasicBitmap(main, R.drawable.xx_card2s,main.getRatioX(),main.getRatioY());
			bmpCard[0][2] = new BasicBitmap(main, R.drawable.xx_card3s,main.getRatioX(),main.getRatioY());
			bmpCard[0][3] = new BasicBitmap(main, R.drawable.xx_card4s,main.getRatioX(),main.getRatioY());
			bmpCard[0][4] = new BasicBitmap(main, R.drawable.xx_card5s,main.getRatioX(),main.getRatioY());
			bmpCard[0][5] = new BasicBitmap(main, R.drawable.xx_card6s,main.getRatioX(),main.getRatioY());
			bmpCard[0][6] = new BasicBitmap(main, R.drawable.xx_card7s,main.getRatioX(),main.getRatioY());
			bmpCard[0][7] = new BasicBitmap(main, R.drawable.xx_card8s,main.getRatioX(),main.getRatioY());
			bmpCard[0][8] = new BasicBitmap(main, R.drawable.xx_card9s,main.getRatioX(),main.getRatioY());
			bmpCard[0][9] = new BasicBitmap(main, R.drawable.xx_card10s,main.getRatioX(),main.getRatioY());
			bmpCard[0][10] = new BasicBitmap(main, R.drawable.xx_card11s,main.getRatioX(),main.getRatioY());
			bmpCard[0][11] = new BasicBitmap(main, R.drawable.xx_card12s,main.getRatioX(),main.getRatioY());
			bmpCard[0][12] = new BasicBitmap(main, R.drawable.xx_card13s,main.getRatioX(),main.getRatioY());

			bmpCard[1][0] = new BasicBitmap(main, R.drawable.xx_card1h,main.getRatioX(),main.getRatioY());
			bmpCard[1][1] = new BasicBitmap(main, R.drawable.xx_card2h,main.getRatioX(),main.getRatioY());
			bmpCard[1][2] = new BasicBitmap(main, R.drawable.xx_card3h,main.getRatioX(),main.getRatioY());
			bmpCard[1][3] = new BasicBitmap(main, R.drawable.xx_card4h,main.getRatioX(),main.getRatioY());
			bmpCard[1][4] = new BasicBitmap(main, R.drawable.xx_card5h,main.getRatioX(),main.getRatioY());
			bmpCard[1][5] = new BasicBitmap(main, R.drawable.xx_card6h,main.getRatioX(),main.getRatioY());
			bmpCard[1][6] = new BasicBitmap(main, R.drawable.xx_card7h,main.getRatioX(),main.getRatioY());
			bmpCard[1][7] = new BasicBitmap(main, R.drawable.xx_card8h,main.getRatioX(),main.getRatioY());
			bmpCard[1][8] = new BasicBitmap(main, R.drawable.xx_card9h,main.getRatioX(),main.getRatioY());
			bmpCard[1][9] = new BasicBitmap(main, R.drawable.xx_card10h,main.getRatioX(),main.getRatioY());
			bmpCard[1][10] = new BasicBitmap(main, R.drawable.xx_card11h,main.getRatioX(),main.getRatioY());
			bmpCard[1][11] = new BasicBitmap(main, R.drawable.xx_card12h,main.getRatioX(),main.getRatioY());
			bmpCard[1][12] = new BasicBitmap(main, R.drawable.xx_card13h,main.getRatioX(),main.getRatioY());

			bmpCard[2][0] = new BasicBitmap(main, R.drawable.xx_card1d,main.getRatioX(),main.getRatioY());
			bmpCard[2][1] = new BasicBitmap(main, R.drawable.xx_card2d,main.getRatioX(),main.getRatioY());
			bmpCard[2][2] = new BasicBitmap(main, R.drawable.xx_card3d,main.getRatioX(),main.getRatioY());
			bmpCard[2][3] = new BasicBitmap(main, R.drawable.xx_card4d,main.getRatioX(),main.getRatioY());
			bmpCard[2][4] = new BasicBitmap(main, R.drawable.xx_card5d,main.getRatioX(),main.getRatioY());
			bmpCard[2][5] = new BasicBitmap(main, R.drawable.xx_card6d,main.getRatioX(),main.getRatioY());
			bmpCard[2][6] = new BasicBitmap(main, R.drawable.xx_card7d,main.getRatioX(),main.getRatioY());
			bmpCard[2][7] = new BasicBitmap(main, R.drawable.xx_card8d,main.getRatioX(),main.getRatioY());
			bmpCard[2][8] = new BasicBitmap(main, R.drawable.xx_card9d,main.getRatioX(),main.getRatioY());
			bmpCard[2][9] = new BasicBitmap(main, R.drawable.xx_card10d,main.getRatioX(),main.getRatioY());
			bmpCard[2][10] = new BasicBitmap(main, R.drawable.xx_card11d,main.getRatioX(),main.getRatioY());
			bmpCard[2][11] = new BasicBitmap(main, R.drawable.xx_card12d,main.getRatioX(),main.getRatioY());
			bmpCard[2][12] = new BasicBitmap(main, R.drawable.xx_card13d,main.getRatioX(),main.getRatioY());

			bmpCard[3][0] = new BasicBitmap(main, R.drawable.xx_card1c,main.getRatioX(),main.getRatioY());
			bmpCard[3][1] = new BasicBitmap(main, R.drawable.xx_card2c,main.getRatioX(),main.getRatioY());
			bmpCard[3][2] = new BasicBitmap(main, R.drawable.xx_card3c,main.getRatioX(),main.getRatioY());
			bmpCard[3][3] = new BasicBitmap(main, R.drawable.xx_card4c,main.getRatioX(),main.getRatioY());
			bmpCard[3][4] = new BasicBitmap(main, R.drawable.xx_card5c,main.getRatioX(),main.getRatioY());
			bmpCard[3][5] = new BasicBitmap(main, R.drawable.xx_card6c,main.getRatioX(),main.getRatioY());
			bmpCard[3][6] = new BasicBitmap(main, R.drawable.xx_card7c,main.getRatioX(),main.getRatioY());
			bmpCard[3][7] = new BasicBitmap(main, R.drawable.xx_card8c,main.getRatioX(),main.getRatioY());
			bmpCard[3][8] = new BasicBitmap(main, R.drawable.xx_card9c,main.getRatioX(),main.getRatioY());
			bmpCard[3][9] = new BasicBitmap(main, R.drawable.xx_card10c,main.getRatioX(),main.getRatioY());
			bmpCard[3][10] = new BasicBitmap(main, R.drawable.xx_card11c,main.getRatioX(),main.getRatioY());
			bmpCard[3][11] = new BasicBitmap(main, R.drawable.xx_card12c,main.getRatioX(),main.getRatioY());
			bmpCard[3][12] = new BasicBitmap(main, R.drawable.xx_card13c,main.getRatioX(),main.getRatioY());

			// IMAGES1 reloads xx_card11 to xx_card13 as separate objects, and any other value
			// loads the trailing-2 variants.
			if(main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGES1){
				bmpCardFace1[0][0] = new BasicBitmap(main, R.drawable.xx_card11s,main.getRatioX(),main.getRatioY());
				bmpCardFace1[0][1] = new BasicBitmap(main, R.drawable.xx_card12s,main.getRatioX(),main.getRatioY());
				bmpCardFace1[0][2] = new BasicBitmap(main, R.drawable.xx_card13s,main.getRatioX(),main.getRatioY());

				bmpCardFace1[1][0] = new BasicBitmap(main, R.drawable.xx_card11h,main.getRatioX(),main.getRatioY());
				bmpCardFace1[1][1] = new BasicBitmap(main, R.drawable.xx_card12h,main.getRatioX(),main.getRatioY());
				bmpCardFace1[1][2] = new BasicBitmap(main, R.drawable.xx_card13h,main.getRatioX(),main.getRatioY());

				bmpCardFace1[2][0] = new BasicBitmap(main, R.drawable.xx_card11d,main.getRatioX(),main.getRatioY());
				bmpCardFace1[2][1] = new BasicBitmap(main, R.drawable.xx_card12d,main.getRatioX(),main.getRatioY());
				bmpCardFace1[2][2] = new BasicBitmap(main, R.drawable.xx_card13d,main.getRatioX(),main.getRatioY());

				bmpCardFace1[3][0] = new BasicBitmap(main, R.drawable.xx_card11c,main.getRatioX(),main.getRatioY());
				bmpCardFace1[3][1] = new BasicBitmap(main, R.drawable.xx_card12c,main.getRatioX(),main.getRatioY());
				bmpCardFace1[3][2] = new BasicBitmap(main, R.drawable.xx_card13c,main.getRatioX(),main.getRatioY());
			}else{
				// The trailing-2 set starts with xx_card11s2 at [0][0], following the
				// rank-minus-11 column rule.
				bmpCardFace2[0][0] = new BasicBitmap(main, R.drawable.xx_card11s2,main.getRatioX(),main.getRatioY());
				bmpCardFace2[0][1] = new BasicBitmap(main, R.drawable.xx_card12s2,main.getRatioX(),main.getRatioY());
				bmpCardFace2[0][2] = new BasicBitmap(main, R.drawable.xx_card13s2,main.getRatioX(),main.getRatioY());

				bmpCardFace2[1][0] = new BasicBitmap(main, R.drawable.xx_card11h2,main.getRatioX(),main.getRatioY());
				bmpCardFace2[1][1] = new BasicBitmap(main, R.drawable.xx_card12h2,main.getRatioX(),main.getRatioY());
				bmpCardFace2[1][2] = new BasicBitmap(main, R.drawable.xx_card13h2,main.getRatioX(),main.getRatioY());

				bmpCardFace2[2][0] = new BasicBitmap(main, R.drawable.xx_card11d2,main.getRatioX(),main.getRatioY());
				bmpCardFace2[2][1] = new BasicBitmap(main, R.drawable.xx_card12d2,main.getRatioX(),main.getRatioY());
				bmpCardFace2[2][2] = new BasicBitmap(main, R.drawable.xx_card13d2,main.getRatioX(),main.getRatioY());

				bmpCardFace2[3][0] = new BasicBitmap(main, R.drawable.xx_card11c2,main.getRatioX(),main.getRatioY());
				bmpCardFace2[3][1] = new BasicBitmap(main, R.drawable.xx_card12c2,main.getRatioX(),main.getRatioY());
				bmpCardFace2[3][2] = new BasicBitmap(main, R.drawable.xx_card13c2,main.getRatioX(),main.getRatioY());
			}
			// xx_joker is the 65th bitmap on this path.
			bmpJoker = new BasicBitmap(main, R.drawable.xx_joker,main.getRatioX(),main.getRatioY());
		}
	}
	
	/**
	 * Calls recycle on every non-null bitmap in the four face arrays and on both jokers, whichever
	 * set was loaded, so it can run before loadCards switches sets. Buttons, digits and backs are
	 * left alone. No reference is cleared, so after loadCards loads a different set, the slots of
	 * the old set still point at recycled objects.
	 */
	public void recycleCards(){
		int i,j;
		// The loop bounds come from the engine constants that size the arrays. The null checks
		// skip slots that were never loaded, such as all of bmpCardBasic when IMAGES3 has never
		// been chosen.
		for(i=0;i<GameEngine.CARD_SUIT_COUNT;i++)
			for(j=0;j<GameEngine.CARD_SEQ_COUNT;j++)
				if(bmpCardBasic[i][j] != null)
					bmpCardBasic[i][j].recycle();
		// bmpJokerBasic is null unless an IMAGES3 load has happened, hence the check.
		if(bmpJokerBasic != null)
			bmpJokerBasic.recycle();

		// The plain faces are recycled separately from bmpCardFace1, even where both were decoded
		// from the same drawable, because they are distinct objects.
		for(i=0;i<GameEngine.CARD_SUIT_COUNT;i++)
			for(j=0;j<GameEngine.CARD_SEQ_COUNT;j++)
				if(bmpCard[i][j] != null)
					bmpCard[i][j].recycle();

		// One loop covers both face arrays by using bmpCardFace1's bounds for bmpCardFace2 as
		// well. For the 4 by 3 shape that is twelve index pairs, with each array's slots checked
		// for null independently.
		for(i=0;i<bmpCardFace1.length;i++)
			for(j=0;j<bmpCardFace1[i].length;j++){
				if(bmpCardFace1[i][j] != null)
					bmpCardFace1[i][j].recycle();
				if(bmpCardFace2[i][j] != null)
					bmpCardFace2[i][j].recycle();
			}
		// bmpJoker is set only by the non-IMAGES3 path, so it can be null here.
		if(bmpJoker != null)
			bmpJoker.recycle();
	}
	
	/**
	 * Recycles every bitmap this class can hold: the 41 constructor images, all card faces and
	 * both jokers. The null checks let it run whether or not loadCards was ever called. Like
	 * recycleCards, it leaves every reference set, so the fields still point at recycled objects
	 * afterwards.
	 */
	public void recycleAll(){
		// Both counters are reused across all the loops below, and each loop resets them at its
		// start.
		int i,j;
		// The menu buttons are always assigned by the constructor, so these checks only matter if
		// loading stopped partway.
		if(bmpBtnNewgame != null)
			bmpBtnNewgame.recycle();
		if(bmpBtnOptions != null)
			bmpBtnOptions.recycle();
		if(bmpBtnQuit != null)
			bmpBtnQuit.recycle();
		
		// The Bk images are separate objects, so they need their own recycle calls.
		if(bmpBtnNewgameBk != null)
			bmpBtnNewgameBk.recycle();
		if(bmpBtnOptionsBk != null)
			bmpBtnOptionsBk.recycle();
		if(bmpBtnQuitBk != null)
			bmpBtnQuitBk.recycle();

		// The plain face set is handled here, before the single images, while bmpCardBasic and
		// bmpJokerBasic come later. Every face array is covered somewhere in this method.
		for(i=0;i<GameEngine.CARD_SUIT_COUNT;i++)
			for(j=0;j<GameEngine.CARD_SEQ_COUNT;j++)
				if(bmpCard[i][j] != null)
					bmpCard[i][j].recycle();
		if(bmpJoker != null)
			bmpJoker.recycle();
		// bmpCard0 through bmpCard5 are the constructor's single card images, not entries of
		// bmpCard.
		if(bmpCard0 != null)
			bmpCard0.recycle();
		if(bmpCard1 != null)
			bmpCard1.recycle();
		if(bmpCard2 != null)
			bmpCard2.recycle();
		if(bmpCard3 != null)
			bmpCard3.recycle();
		if(bmpCard5 != null)
			bmpCard5.recycle();
		// These four controls complete the fifteen single fields the tier loaders assign.
		if(bmpBtn1 != null)
			bmpBtn1.recycle();
		if(bmpBtnDeal != null)
			bmpBtnDeal.recycle();
		if(bmpArrowUp != null)
			bmpArrowUp.recycle();
		if(bmpArrowDown != null)
			bmpArrowDown.recycle();
		// This loop walks bmpScoreNum by its own length, 10.
		for(i=0;i<bmpScoreNum.length;i++)
			if(bmpScoreNum[i] != null)
				bmpScoreNum[i].recycle();

		// As in recycleCards, bmpCardFace2 is indexed with bmpCardFace1's bounds, which relies on
		// both arrays staying 4 by 3.
		for(i=0;i<bmpCardFace1.length;i++)
			for(j=0;j<bmpCardFace1[i].length;j++){
				if(bmpCardFace1[i][j] != null)
					bmpCardFace1[i][j].recycle();
				if(bmpCardFace2[i][j] != null)
					bmpCardFace2[i][j].recycle();
			}
		// bmpCardBasic holds objects only if an IMAGES3 load has run, and otherwise every check
		// fails.
		for(i=0;i<GameEngine.CARD_SUIT_COUNT;i++)
			for(j=0;j<GameEngine.CARD_SEQ_COUNT;j++)
				if(bmpCardBasic[i][j] != null)
					bmpCardBasic[i][j].recycle();
		if(bmpJokerBasic != null)
			bmpJokerBasic.recycle();

		// This loop walks bmpCardBack by its length, so all sixteen backs are recycled, which
		// recycleCards never does.
		for(i=0;i<bmpCardBack.length;i++)
			if(bmpCardBack[i] != null)
				bmpCardBack[i].recycle();
	}
}
