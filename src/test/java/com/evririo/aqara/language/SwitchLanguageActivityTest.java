/*
 * Opens the language list under Robolectric, picks rows by position and checks what the stored
 * choice and LocaleHelper report afterwards. Position 2 stores "ko", position 3 reads "русский"
 * for the stored "ru", and position 0 makes LocaleHelper report Chinese. The choice is read from
 * the "language" shared preferences, under the key "language". open builds a fresh activity from
 * an explicit intent, and pick drives the ListView's item click on a row built by its adapter.
 */
package com.evririo.aqara.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.evririo.aqara.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import n.v.c.language.LocaleHelper;

/**
 * The language list of the settings: picking a language stores it where the app reads it at start
 * and switches the app's locale at once; the list shows the stored choice when it opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchLanguageActivityTest {

    /**
     * JUnit makes a new instance for each test, so this holds the default locale as it was before
     * that test.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Picking a language can change the default locale, which would otherwise leak into later
        // tests.
        Locale.setDefault(before);
    }

    @Test
    public void pickingALanguageSwitchesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        SwitchLanguageActivity list = open(app);
        pick(list, 2);

        // The pick is stored in the "language" preferences under the same key.
        assertEquals("ko", app.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", ""));
        assertEquals("ko", LocaleHelper.getCurrentLanguage(app));
        // The list closes itself once a language is picked.
        assertTrue(list.isFinishing());

        // A fresh list checks the row stored by the previous pick.
        ListView again = open(app).findViewById(R.id.lv_setting_choices);
        assertEquals(2, again.getCheckedItemPosition());
        pick(open(app), 0);
        assertTrue(LocaleHelper.isChinese());
    }

    @Test
    public void theListMarksTheStoredLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the preference is there when the activity reads it at
        // setup.
        app.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", "ru").commit();
        ActivityController<SwitchLanguageActivity> controller =
                Robolectric.buildActivity(SwitchLanguageActivity.class, new Intent(app, SwitchLanguageActivity.class)).setup();
        ListView list = controller.get().findViewById(R.id.lv_setting_choices);
        // Rows are built straight from the adapter, so no layout pass is needed to read them.
        View russian = list.getAdapter().getView(3, null, list);
        View chinese = list.getAdapter().getView(0, null, list);
        assertEquals("русский", ((TextView) russian.findViewById(R.id.language_full_name)).getText().toString());
        assertEquals(View.VISIBLE, russian.findViewById(R.id.selected_img).getVisibility());
        assertEquals(View.GONE, chinese.findViewById(R.id.selected_img).getVisibility());
        // Shuts this page down, since no other step in this file closes the pages it opens.
        controller.pause().stop().destroy();
    }

    private static SwitchLanguageActivity open(Application app) {
        return Robolectric.buildActivity(SwitchLanguageActivity.class, new Intent(app, SwitchLanguageActivity.class)).setup().get();
    }

    private static void pick(SwitchLanguageActivity list, int position) {
        ListView view = list.findViewById(R.id.lv_setting_choices);
        // The row view, its position and an id equal to the position go to the list's item click
        // listener, as a tap would send them.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }
}
