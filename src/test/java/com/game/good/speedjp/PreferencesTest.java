package com.game.good.speedjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	Preferences open() {
		return Robolectric.buildActivity(Preferences.class).setup().get();
	}

	/** 全設定(入れ子の画面も)に要約がある */
	void assertSummaries(PreferenceGroup group) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			if (!(p instanceof PreferenceCategory)) {
				assertNotNull(p.getKey(), p.getSummary());
				assertFalse(p.getKey(), p.getSummary().toString().isEmpty());
			}
			if (p instanceof PreferenceGroup) {
				assertSummaries((PreferenceGroup) p);
			}
		}
	}

	@Test
	public void opensWithEverySummary() {
		Preferences prefs = open();
		assertSummaries(prefs.getPreferenceScreen());
		assertEquals("Player", prefs.findPreference("pre_player_name").getSummary());
		assertEquals("Default (green)", prefs.findPreference("pre_bg").getSummary());
		assertEquals("50%", prefs.findPreference("sound_volume").getSummary());
		assertEquals("Sound is on", prefs.findPreference("pre_sound").getSummary());
		assertEquals("Full screen", prefs.findPreference("pre_zoom").getSummary());
		assertEquals("0 (0%)", prefs.findPreference("player_wins").getSummary());
	}
}
