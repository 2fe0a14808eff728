/*
 * Shows four fixed languages in a single-choice list with the stored one checked. A tap saves the
 * tapped code, applies it through LocaleHelper and closes the page. Position i in the list,
 * LANGUAGE_CODES[i] and LANGUAGE_NAMES[i] all describe the same language.
 */
package com.evririo.aqara.language;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import n.v.c.language.LanguageAdapter;
import n.v.c.language.LanguageItem;
import n.v.c.language.LocaleHelper;

/**
 * The app language of the settings, listed by LanguageAdapter with the current one marked. The
 * choice is saved under "language" in the "language" preferences (where the settings page reads
 * it) and applied to the app's locale.
 */
public class SwitchLanguageActivity extends BaseActivity<Object> {

    /**
     * Must stay the same length and order as LANGUAGE_NAMES, because both are read by the same
     * index and the tapped position indexes this array.
     */
    public static final String[] LANGUAGE_CODES = {"zh", "en", "ko", "ru"};
    public static final String[] LANGUAGE_NAMES = {"简体中文", "English", "한국어", "русский"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_choice_list);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.setting_language));

        // With nothing stored, this falls back to the system language code, for example "en" on an
        // English device. A code outside the four leaves no row checked.
        String current = getSharedPreferences("language", Context.MODE_PRIVATE)
                .getString("language", Locale.getDefault().getLanguage());
        ListView listView = findViewById(R.id.lv_setting_choices);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        List<LanguageItem> items = new ArrayList<>();
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            items.add(new LanguageItem(i, LANGUAGE_NAMES[i], LANGUAGE_CODES[i], LANGUAGE_CODES[i].equals(current)));
        }
        listView.setAdapter(new LanguageAdapter(this, items));
        // Checks the row through the ListView's own choice state, in addition to the flag already
        // passed to each LanguageItem.
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            if (LANGUAGE_CODES[i].equals(current)) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String language = LANGUAGE_CODES[position];
            // apply() writes to disk in the background, but the new value is readable from these
            // preferences at once.
            getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", language).apply();
            LocaleHelper.setAppLocale(getApplicationContext(), language);
            // The page closes right after the locale is applied; nothing here restarts other
            // screens.
            finish();
        });
    }
}
