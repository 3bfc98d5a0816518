/*
 * Drives the game's settings screen: it loads the preference layout in the chosen language,
 * attaches validators that accept or reject typed values, and keeps each entry's summary text in
 * step with what is stored. Control enters through onCreate, which calls init; after that, every
 * stored change reaches onSharedPreferenceChanged, and that method rebuilds all summaries through
 * setSummary. The listener is registered only between onResume and onPause. setSummary also
 * enables or disables the dependent RGB, volume and zoom fields and shows win statistics read from
 * GameStats. A reset option asks for confirmation and then writes every default back except the
 * game statistics.
 */
package com.game.good.speedjp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import java.util.Locale;

/**
 * Each validator returns true to let the framework store the typed value and false to drop it
 * silently. setSummary reads the stored values again on every change.
 */
public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Last locale pushed into the resource configuration by setLanguage. It is still null during
	 * the first setLanguage call in init, so that call always applies the locale.
	 */
	Locale currentLocale;
	/**
	 * Statistics source for the total and win summaries; setSummary reloads it before each read.
	 */
	GameStats stats;

	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		// All setup is in init, so it runs again for each new instance, for example after a
		// configuration change recreates the activity.
		init();
	}

	@Override
	public void onStart()   {
		super.onStart();
	}

	@Override
	public void onStop()	{
		super.onStop();
	}

	/** initialize preferences. */
	public void init() {
		// Must come before the layout is inflated so that titles and list entries are resolved in
		// the chosen language.
		setLanguage();
		addPreferencesFromResource(R.xml.preferences);

		// check whether the player's name is valid or not.
		EditTextPreference name = (EditTextPreference) getPreferenceScreen().findPreference("player_name");
		// Names are checked with num=false, so any text that is not blank is accepted; "   " is
		// rejected and " Bob " is kept as typed.
		name.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, false, false);
			}
		});

		// check whether the AI's name is valid or not.
		name = (EditTextPreference) getPreferenceScreen().findPreference("ai_name");
		name.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, false, false);
			}
		});

		// call when the changes of background color preference are required.
		ListPreference list = (ListPreference) getPreferenceScreen().findPreference("bg_color");
		// The listener runs before the new index is stored, which lets setBackgroundColor compare
		// the old index with the new one and load the preset's RGB values only on a real switch.
		list.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Always returns true, so every list choice is stored; the method is called only
				// for its side effects on the RGB fields.
				return setBackgroundColor(String.valueOf(newValue));
			}
		});

		// call when the changes of red are required.
		EditTextPreference color = (EditTextPreference) getPreferenceScreen().findPreference("bg_color_red");
		// Inclusive bounds come from string resources, so a range is changed in the resources and
		// not here.
		color.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValueRange(preference, newValue, R.string.pd_bg_color_red_min, R.string.pd_bg_color_red_max);
			}
		});

		// call when the changes of green are required.
		color = (EditTextPreference) getPreferenceScreen().findPreference("bg_color_green");
		color.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValueRange(preference, newValue, R.string.pd_bg_color_green_min, R.string.pd_bg_color_green_max);
			}
		});

		// call when the changes of blue are required.
		color = (EditTextPreference) getPreferenceScreen().findPreference("bg_color_blue");
		color.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValueRange(preference, newValue, R.string.pd_bg_color_blue_min, R.string.pd_bg_color_blue_max);
			}
		});

		// call when the changes of sound volume are required.
		EditTextPreference size = (EditTextPreference) getPreferenceScreen().findPreference("sound_volume");
		// The stored volume is shown as a percentage in setSummary; the bounds come from the
		// resources like the colour channels.
		size.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValueRange(preference, newValue, R.string.pd_sound_volume_min, R.string.pd_sound_volume_max);
			}
		});

		// call when the changes of zoom size [WIDTH] are required.
		size = (EditTextPreference) getPreferenceScreen().findPreference("zoom_width");
		size.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValueRange(preference, newValue, R.string.pd_zoom_min, R.string.pd_zoom_max);
			}
		});

		// call when the changes of zoom size [HEIGHT] are required.
		size = (EditTextPreference) getPreferenceScreen().findPreference("zoom_height");
		size.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValueRange(preference, newValue, R.string.pd_zoom_min, R.string.pd_zoom_max);
			}
		});

		// call when the changes of port no. are required.
		EditTextPreference port = (EditTextPreference) getPreferenceScreen().findPreference("port");
		// Port uses num=true and zero=true: "0" and any positive integer without a leading zero
		// pass, while "08", "-1" and "abc" fail. No upper bound is checked.
		port.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return changeValue(preference, newValue, true, true);
			}
		});

		// Must be created before setSummary, which calls stats.load().
		stats = new GameStats(this);
		currentLocale = Locale.getDefault();

		// Fills every summary once at start, because the change listener is not registered until
		// onResume.
		setSummary();

		Intent intent = new Intent();
		// Sets the result to RESULT_OK with an empty intent, so the calling activity gets OK
		// whenever this screen closes.
		setResult(RESULT_OK, intent);
	}

	/** implements OnSharedPreferenceChangeListener */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// The changed key is ignored and the whole screen is rebuilt. This keeps dependent entries
		// correct, such as the parent screen summaries and the enabled state of the RGB and zoom
		// fields.
		setSummary();
	}

	/** implements OnPreferenceTreeClick */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferencescreen, final Preference preference) {
		// Only the "reset" entry gets special handling; a click on any other preference gets no
		// extra action here.
		if(preference.getKey().equals("reset")) {
			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.p_reset)
				.setMessage(R.string.msg_reset)
				.setCancelable(false)
				.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The reset runs only after the user confirms; the dialog cannot be
						// cancelled with back, so one of the two buttons must be pressed.
						resetSettings();
					}
				})
				.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
					// An empty handler: "No" just closes the dialog and changes nothing.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
		}
		// Returns true for every click, whatever the key.
		return true;
	}

	/** call onResume */
	@Override
	protected void onResume()
	{
		super.onResume();
		// While registered, each write to the shared preferences (user edits and each setter call
		// in resetSettings) triggers a full setSummary pass.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	/** call onPause */
	@Override
	protected void onPause()
	{
		super.onPause();
		// Unregistered in step with onResume so that no callbacks reach the screen while it is
		// paused.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	/** set summary texts of preferences. */
	void setSummary() {
		// Reloaded first so that the total and win figures further down reflect games played since
		// the screen last refreshed.
		stats.load();

		ListPreference p1 = (ListPreference) getPreferenceScreen().findPreference("opponent");
		// getEntry returns the visible label of the selected item, not the stored value, so
		// summaries show text such as a level name rather than its index.
		p1.setSummary(p1.getEntry());

		p1 = (ListPreference) getPreferenceScreen().findPreference("ai_level");
		p1.setSummary(p1.getEntry());

		EditTextPreference p2 = (EditTextPreference) getPreferenceScreen().findPreference("player_name");
		p2.setSummary(p2.getText());

		p2 = (EditTextPreference) getPreferenceScreen().findPreference("ai_name");
		p2.setSummary(p2.getText());

		PreferenceScreen p = (PreferenceScreen) getPreferenceScreen().findPreference("pre_player_name");
		// The parent screen entry repeats the player's name so it can be seen without opening the
		// sub-screen.
		p.setSummary(((EditTextPreference) getPreferenceScreen().findPreference("player_name")).getText());

		p1 = (ListPreference) getPreferenceScreen().findPreference("object");
		p1.setSummary(p1.getEntry());

		CheckBoxPreference p3 = (CheckBoxPreference) getPreferenceScreen().findPreference("separate");
		if(p3.isChecked()) {
			p3.setSummary(getResources().getString(R.string.p_separate_enable));
		}
		else {
			p3.setSummary(getResources().getString(R.string.p_separate_disable));
		}

		p3 = (CheckBoxPreference) getPreferenceScreen().findPreference("wrap_around");
		if(p3.isChecked()) {
			p3.setSummary(getResources().getString(R.string.p_wrap_around_enable));
		}
		else {
			p3.setSummary(getResources().getString(R.string.p_wrap_around_disable));
		}

		p3 = (CheckBoxPreference) getPreferenceScreen().findPreference("same_rank");
		if(p3.isChecked()) {
			p3.setSummary(getResources().getString(R.string.p_same_rank_enable));
		}
		else {
			p3.setSummary(getResources().getString(R.string.p_same_rank_disable));
		}

		p1 = (ListPreference) getPreferenceScreen().findPreference("animation");
		p1.setSummary(p1.getEntry());

		p1 = (ListPreference) getPreferenceScreen().findPreference("bg_color");
		p1.setSummary(p1.getEntry());

		p2 = (EditTextPreference) getPreferenceScreen().findPreference("bg_color_red");
		p2.setSummary(p2.getText());

		p2 = (EditTextPreference) getPreferenceScreen().findPreference("bg_color_green");
		p2.setSummary(p2.getText());

		p2 = (EditTextPreference) getPreferenceScreen().findPreference("bg_color_blue");
		p2.setSummary(p2.getText());

		p = (PreferenceScreen) getPreferenceScreen().findPreference("pre_bg");
		// At this point p1 still refers to the "bg_color" list, so the background screen's summary
		// is the selected colour's label.
		p.setSummary(p1.getEntry());
		// Passes the stored index. It equals the list's current value, so setBackgroundColor never
		// overwrites the RGB texts here and only sets whether they can be edited.
		setBackgroundColor(p1.getValue());

		p3 = (CheckBoxPreference) getPreferenceScreen().findPreference("buttons");
		if(p3.isChecked()) {
			p3.setSummary(getResources().getString(R.string.p_buttons_show));
		}
		else {
			p3.setSummary(getResources().getString(R.string.p_buttons_hide));
		}

		p3 = (CheckBoxPreference) getPreferenceScreen().findPreference("button_area");
		if(p3.isChecked()) {
			p3.setSummary(getResources().getString(R.string.p_button_area_enable));
		}
		else {
			p3.setSummary(getResources().getString(R.string.p_button_area_disable));
		}

		// p1 has not been reassigned since the background section, so this summary also shows the
		// background colour label.
		p = (PreferenceScreen) getPreferenceScreen().findPreference("pre_graphics");
		p.setSummary(p1.getEntry());

		p1 = (ListPreference) getPreferenceScreen().findPreference("card_back");
		p1.setSummary(p1.getEntry());

		p1 = (ListPreference) getPreferenceScreen().findPreference("card_face");
		p1.setSummary(p1.getEntry());

		p3 = (CheckBoxPreference) getPreferenceScreen().findPreference("confirm");
		if(p3.isChecked()) {
			p3.setSummary(getResources().getString(R.string.p_confirm_enable));
		}
		else {
			p3.setSummary(getResources().getString(R.string.p_confirm_disable));
		}

		p1 = (ListPreference) getPreferenceScreen().findPreference("control");
		p1.setSummary(p1.getEntry());

		p3 = (CheckBoxPreference) getPreferenceScreen().findPreference("save");
		if(p3.isChecked()) {
			p3.setSummary(getResources().getString(R.string.p_save_enable));
		}
		else {
			p3.setSummary(getResources().getString(R.string.p_save_disable));
		}

		p1 = (ListPreference) getPreferenceScreen().findPreference("screen_orientation");
		p1.setSummary(p1.getEntry());

		p3 = (CheckBoxPreference) getPreferenceScreen().findPreference("sound");
		if(p3.isChecked()) {
			p3.setSummary(getResources().getString(R.string.p_sound_enable));
		}
		else {
			p3.setSummary(getResources().getString(R.string.p_sound_disable));
		}

		p2 = (EditTextPreference) getPreferenceScreen().findPreference("sound_volume");
		// Volume is stored as a bare number and shown with a "%" suffix, so a stored "80" is
		// displayed as "80%".
		p2.setSummary(p2.getText()+"%");

		p = (PreferenceScreen) getPreferenceScreen().findPreference("pre_sound");
		// p3 still refers to the "sound" checkbox, so the parent sound screen mirrors its on/off
		// text.
		if(p3.isChecked()) {
			p.setSummary(getResources().getString(R.string.p_sound_enable));
		}
		else {
			p.setSummary(getResources().getString(R.string.p_sound_disable));
		}
		// The volume field can be edited only while sound is on.
		setSound(p3.isChecked());

		p1 = (ListPreference) getPreferenceScreen().findPreference("zoom");
		p1.setSummary(p1.getEntry());

		p2 = (EditTextPreference) getPreferenceScreen().findPreference("zoom_width");
		p2.setSummary(p2.getText()+"%");

		p2 = (EditTextPreference) getPreferenceScreen().findPreference("zoom_height");
		p2.setSummary(p2.getText()+"%");

		p = (PreferenceScreen) getPreferenceScreen().findPreference("pre_zoom");
		p.setSummary(p1.getEntry());
		// Enables or disables the width and height fields to match the stored zoom mode.
		setZoom(p1.getValue());

		p3 = (CheckBoxPreference) getPreferenceScreen().findPreference("turning_on");
		if(p3.isChecked()) {
			p3.setSummary(getResources().getString(R.string.p_turning_on_enable));
		}
		else {
			p3.setSummary(getResources().getString(R.string.p_turning_on_disable));
		}

		p1 = (ListPreference) getPreferenceScreen().findPreference("discoverable");
		p1.setSummary(p1.getEntry());

		p2 = (EditTextPreference) getPreferenceScreen().findPreference("port");
		p2.setSummary(p2.getText());

		p1 = (ListPreference) getPreferenceScreen().findPreference("language");
		p1.setSummary(p1.getEntry());

		// Statistics are kept per opponent type and AI level, so changing either list makes the
		// total and win lines show a different record.
		int type = getIntegerPreference("opponent", R.string.pd_opponent);
		int level = getIntegerPreference("ai_level", R.string.pd_ai_level);
		int id = stats.getPlayerID(type, level);
		String total = String.valueOf(stats.getTotal(id));
		PreferenceScreen ps = (PreferenceScreen) getPreferenceScreen().findPreference("player_total");
		ps.setSummary(total);
		// Formatted as wins, then the rate in brackets with a percent sign, for example "7 (35%)".
		String wins = stats.getWins(id) + " (" + stats.getWinsRate(id) + "%)";
		ps = (PreferenceScreen) getPreferenceScreen().findPreference("player_wins");
		ps.setSummary(wins);

		ListView v = getListView();
		// Forces the list rows to redraw so that the changed summary texts and enabled states
		// appear at once.
		v.invalidateViews();
	}

	/** return the specified integer preference value.
	 * @param key preference key.
	 * @param id string id of default value.
	 * @return specified integer value.
	 */
	int getIntegerPreference(String key, int id) {
		// The default is a string resource, so a key that was never stored falls back to that text
		// before it is parsed.
		String defaultValue = getResources().getString(id);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String str =  sp.getString(key, defaultValue);

		// The value is kept as a string (list values are strings) and is converted to an int only
		// here.
		return Integer.parseInt(str);
	}

	/** check whether input value is correct or not.
	 * @param preference preference.
	 * @param newValue new preference value.
	 * @param num check if value is number.
	 * @param zero whether value==0 is allowed.
	 * @return whether value is correct or not.
	 */
	boolean changeValue(Preference preference, Object newValue, boolean num, boolean zero) {
		// Starts false, so null or blank input is rejected without further checks.
		boolean bResult = false;
		String val = newValue.toString();

		// Any text that is not blank is accepted unless num asks for the numeric checks below.
		if((val != null) && !(val.trim().equals(""))) {
			bResult = true;
			if(num) {
				try {
					// Rejects a leading zero on numbers of more than one character: "0" passes
					// this test but "05" and "00" do not.
					if(val.length()>=2 && val.startsWith("0")) {
						return false;
					}
					// Text that is not an integer, or that is outside the int range, throws and
					// falls into the catch, which rejects it.
					int v = Integer.parseInt(val);
					if(v < 0) {
						return false;
					}
					// With zero=false, "0" is rejected; with zero=true it is accepted, as for the
					// port.
					if(!zero && v == 0) {
						return false;
					}
				}
				catch(NumberFormatException e) {
					// bResult was set true above, so it is reset here to reject the unparsable
					// value.
					bResult = false;
				}
			}
		}

		return bResult;
	}

	/** enable RGB color preferences */
	boolean setBackgroundColor(String value) {
		// The value is the list's stored index as a string; GameSettings.BACKGROUND_CUSTOM selects
		// editable RGB fields.
		int new_idx = Integer.parseInt(value);

		EditTextPreference red = (EditTextPreference) getPreferenceScreen().findPreference("bg_color_red");
		EditTextPreference green = (EditTextPreference) getPreferenceScreen().findPreference("bg_color_green");
		EditTextPreference blue = (EditTextPreference) getPreferenceScreen().findPreference("bg_color_blue");

		// index 34 lets the user edit the RGB values
		if(new_idx == GameSettings.BACKGROUND_CUSTOM) {
			red.setEnabled(true);
			green.setEnabled(true);
			blue.setEnabled(true);
		}
		else {
			// During a change callback the list still holds the previous index, because the
			// framework stores the new value only after the listener returns true.
			ListPreference list = (ListPreference) getPreferenceScreen().findPreference("bg_color");
			int idx = Integer.parseInt(list.getValue());
			// Only on a real switch to a preset are its RGB components copied into the three
			// fields; from setSummary the indices match, so values the user typed are kept.
			if(new_idx != idx) {
				int r = BackgroundColor.getRed(new_idx);
				int g = BackgroundColor.getGreen(new_idx);
				int b = BackgroundColor.getBlue(new_idx);
				red.setText(String.valueOf(r));
				green.setText(String.valueOf(g));
				blue.setText(String.valueOf(b));
			}
			// A preset's components cannot be edited; they can only be replaced by choosing
			// another entry.
			red.setEnabled(false);
			green.setEnabled(false);
			blue.setEnabled(false);
		}
		// Always true, so the list always stores the chosen index.
		return true;
	}

	/** check whether input value is correct or not.
	 * @param preference preference.
	 * @param newValue new preference value.
	 * @param n1 string id of minimum value.
	 * @param n2 string id of maximum value.
	 * @return whether value is correct or not.
	 */
	boolean changeValueRange(Preference preference, Object newValue, int n1, int n2) {
		// The range is inclusive at both ends and is read from string resources on each call.
		boolean bResult = false;
		String val = newValue.toString();

		if((val != null) && !(val.trim().equals(""))) {
			// The same leading-zero rule as changeValue: "05" is rejected before parsing, while
			// "0" and "-5" go on to the parse and range check.
			if(val.length()>=2 && val.startsWith("0")) {
				return false;
			}

			int num;
			try {
				// Non-numeric text or a number too large for int fails here and is rejected.
				num = Integer.parseInt(val);
			}
			catch(NumberFormatException e) {
				return false;
			}
			// With bounds of 10 and 200, "10" and "200" are accepted, while "9" and "201" are
			// rejected; a negative value fails the lower-bound check when the minimum is not
			// negative.
			String temp = getResources().getString(n1);
			int low = Integer.parseInt(temp);
			if(low <= num) {
				temp = getResources().getString(n2);
				int high = Integer.parseInt(temp);
				if(high >= num) {
					bResult = true;
				}
			}
		}
		return bResult;
	}

	/** set value of sound preferences.
	 * @param value enables sound if True, disables sound if False.
	 * @return always true.
	 */
	boolean setSound(boolean value) {
		EditTextPreference volume = (EditTextPreference) getPreferenceScreen().findPreference("sound_volume");
		// The volume field can be edited only while sound is on; the stored volume is kept when it
		// is disabled.
		if(value) {
			volume.setEnabled(true);
		}
		else {
			volume.setEnabled(false);
		}
		return true;
	}

	/** enables the zoom size preferences for the specified zoom mode.
	 * @param value zoom mode; "3" enables width and height, "1" and "2" disable them.
	 * @return always true.
	 */
	boolean setZoom(String value) {
		EditTextPreference width = (EditTextPreference) getPreferenceScreen().findPreference("zoom_width");
		EditTextPreference height = (EditTextPreference) getPreferenceScreen().findPreference("zoom_height");
		// Disabled and stretch modes both lock the size fields; only the custom mode frees them.
		if(value.equals(String.valueOf(GameSettings.ZOOM_DISABLE))) {
			width.setEnabled(false);
			height.setEnabled(false);
		}
		else if(value.equals(String.valueOf(GameSettings.ZOOM_STRETCH))) {
			width.setEnabled(false);
			height.setEnabled(false);
		}
		else if(value.equals(String.valueOf(GameSettings.ZOOM_CUSTOM))) {
			width.setEnabled(true);
			height.setEnabled(true);
		}
		// Any other value leaves both fields as they were.
		return true;
	}

	/** set specified language */
	public void setLanguage() {
		// Read before the layout is loaded, so the stored language is known when the resources are
		// resolved.
		int lang = getIntegerPreference("language", R.string.pd_language);

		Locale locale = Locale.getDefault();

		// Auto and any unknown value both keep the device's default locale.
		switch(lang) {
		case GameSettings.LANGUAGE_AUTO:
			locale = Locale.getDefault();
			break;
		case GameSettings.LANGUAGE_ENGLISH:
			locale = Locale.US;
			break;
		case GameSettings.LANGUAGE_JAPANESE:
			locale = Locale.JAPAN;
			break;

		default:
			break;
		}

		// This is a reference comparison, so an update is skipped only when the same Locale object
		// is already current.
		if(currentLocale != locale) {
			currentLocale = locale;
			Configuration config = new Configuration();
			config.locale = locale;
			// Changes the app's resource configuration so that strings loaded afterwards,
			// including this screen's layout, use the chosen language.
			getResources().updateConfiguration(config, null);
		}
	}

	/** reset all preferences except for GAME STATUS. */
	void resetSettings() {
		// MODE
		ListPreference list = (ListPreference) getPreferenceScreen().findPreference("opponent");
		// Setting a value from code does not invoke the change listeners set up in init, so each
		// default is stored as-is without validation.
		list.setValue(getDefaultStringValue(R.string.pd_opponent));

		list = (ListPreference) getPreferenceScreen().findPreference("ai_level");
		list.setValue(getDefaultStringValue(R.string.pd_ai_level));

		EditTextPreference edit = (EditTextPreference) getPreferenceScreen().findPreference("player_name");
		edit.setText(getDefaultStringValue(R.string.pd_player_name));

		edit = (EditTextPreference) getPreferenceScreen().findPreference("ai_name");
		edit.setText(getDefaultStringValue(R.string.pd_ai_name));

		// GAME
		list = (ListPreference) getPreferenceScreen().findPreference("object");
		list.setValue(getDefaultStringValue(R.string.pd_object));

		CheckBoxPreference check = (CheckBoxPreference) getPreferenceScreen().findPreference("separate");
		check.setChecked(getDefaultBooleanValue(R.string.pd_separate));

		check = (CheckBoxPreference) getPreferenceScreen().findPreference("wrap_around");
		check.setChecked(getDefaultBooleanValue(R.string.pd_wrap_around));

		check = (CheckBoxPreference) getPreferenceScreen().findPreference("same_rank");
		check.setChecked(getDefaultBooleanValue(R.string.pd_same_rank));

		list = (ListPreference) getPreferenceScreen().findPreference("animation");
		list.setValue(getDefaultStringValue(R.string.pd_animation));

		// GRAPHICS
		list = (ListPreference) getPreferenceScreen().findPreference("bg_color");
		// Unlike a user choice, this does not go through setBackgroundColor, so the RGB defaults
		// are written explicitly just below.
		list.setValue(getDefaultStringValue(R.string.pd_bg_color));

		edit = (EditTextPreference) getPreferenceScreen().findPreference("bg_color_red");
		edit.setText(getDefaultStringValue(R.string.pd_bg_color_red));

		edit = (EditTextPreference) getPreferenceScreen().findPreference("bg_color_green");
		edit.setText(getDefaultStringValue(R.string.pd_bg_color_green));

		edit = (EditTextPreference) getPreferenceScreen().findPreference("bg_color_blue");
		edit.setText(getDefaultStringValue(R.string.pd_bg_color_blue));

		check = (CheckBoxPreference) getPreferenceScreen().findPreference("buttons");
		check.setChecked(getDefaultBooleanValue(R.string.pd_buttons));

		check = (CheckBoxPreference) getPreferenceScreen().findPreference("button_area");
		check.setChecked(getDefaultBooleanValue(R.string.pd_button_area));

		list = (ListPreference) getPreferenceScreen().findPreference("card_back");
		list.setValue(getDefaultStringValue(R.string.pd_card_back));

		list = (ListPreference) getPreferenceScreen().findPreference("card_face");
		list.setValue(getDefaultStringValue(R.string.pd_card_face));

		// CONTROL
		check = (CheckBoxPreference) getPreferenceScreen().findPreference("confirm");
		check.setChecked(getDefaultBooleanValue(R.string.pd_confirm));

		list = (ListPreference) getPreferenceScreen().findPreference("control");
		list.setValue(getDefaultStringValue(R.string.pd_control));

		check = (CheckBoxPreference) getPreferenceScreen().findPreference("save");
		check.setChecked(getDefaultBooleanValue(R.string.pd_save));

		list = (ListPreference) getPreferenceScreen().findPreference("screen_orientation");
		list.setValue(getDefaultStringValue(R.string.pd_screen_orientation));

		// SOUND
		check = (CheckBoxPreference) getPreferenceScreen().findPreference("sound");
		check.setChecked(getDefaultBooleanValue(R.string.pd_sound));

		edit = (EditTextPreference) getPreferenceScreen().findPreference("sound_volume");
		edit.setText(getDefaultStringValue(R.string.pd_sound_volume));

		// ZOOM
		list = (ListPreference) getPreferenceScreen().findPreference("zoom");
		list.setValue(getDefaultStringValue(R.string.pd_zoom));

		edit = (EditTextPreference) getPreferenceScreen().findPreference("zoom_width");
		edit.setText(getDefaultStringValue(R.string.pd_zoom_width));

		edit = (EditTextPreference) getPreferenceScreen().findPreference("zoom_height");
		edit.setText(getDefaultStringValue(R.string.pd_zoom_height));

		// BLUETOOTH
		check = (CheckBoxPreference) getPreferenceScreen().findPreference("turning_on");
		check.setChecked(getDefaultBooleanValue(R.string.pd_turning_on));

		list = (ListPreference) getPreferenceScreen().findPreference("discoverable");
		list.setValue(getDefaultStringValue(R.string.pd_discoverable));

		edit = (EditTextPreference) getPreferenceScreen().findPreference("port");
		edit.setText(getDefaultStringValue(R.string.pd_port));

		// LANGUAGE
		list = (ListPreference) getPreferenceScreen().findPreference("language");
		// Only the stored value changes here; the displayed language is not switched until
		// setLanguage runs again, for example when the screen is next created.
		list.setValue(getDefaultStringValue(R.string.pd_language));
	}

	/** return default string expression of preference value.
	 * @param id string id of default value.
	 * @return default string expression of preference value.
	 */
	String getDefaultStringValue(int id)  {
		// Defaults are kept as string resources, so list values, texts and numbers share one
		// source.
		return getResources().getString(id);
	}

	/** return default boolean expression of preference value.
	 * @param id string id of default value.
	 * @return default boolean expression of preference value. ("true" or "false")
	 */
	boolean getDefaultBooleanValue(int id)  {
		String value = getResources().getString(id);
		// Boolean.parseBoolean returns true only for "true", ignoring case; any other resource
		// text gives false.
		return Boolean.parseBoolean(value);
	}
}
