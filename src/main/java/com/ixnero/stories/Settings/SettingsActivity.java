/*
 * Settings screen: applies the chosen theme, sets up a toolbar whose back arrow closes the screen,
 * and shows SettingsFragment in its container.
 */
package com.ixnero.stories.Settings;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnero.stories.Misc.ThemeUtils;
import com.ixnero.stories.R;

public class SettingsActivity extends AppCompatActivity {
    @BindView(R.id.activity_settings_toolbar)
    Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that any theme it applies is in effect when the layout is
        // inflated.
        ThemeUtils.setActivityTheme(this);
        setContentView(R.layout.activity_settings);
        // Bound after setContentView; mToolbar is null until then.
        ButterKnife.bind(this);
        configToolbar();

        // Runs on every onCreate, including recreation, and replaces whatever fragment the
        // container held.
        getFragmentManager().beginTransaction().replace(
                R.id.activity_settings_fragment_container, new SettingsFragment()).commit();
    }

    private void configToolbar() {
        mToolbar.setTitle(getString(R.string.app_settings));
        mToolbar.setNavigationIcon(getDrawable("ic_action_back"));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //метод возвращает Drawable по имени атрибуты
    private Drawable getDrawable(String name) {
        // Looks the name up as a theme attribute, so the icon follows the active theme;
        // getIdentifier returns 0 when no such attribute exists.
        int resId = getResources().getIdentifier(name, "attr", getPackageName());
        int[] attrs = new int[] {resId};
        TypedArray ta = obtainStyledAttributes(attrs);
        Drawable d = ta.getDrawable(0);
        ta.recycle();
        return d;
    }
}
