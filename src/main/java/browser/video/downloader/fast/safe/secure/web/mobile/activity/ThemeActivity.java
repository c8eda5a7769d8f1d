/*
 * Lets the user choose one of twenty fixed colours as the theme colour and saves the choice.
 * onCreate gives each of twenty image buttons a filled oval of one colour, attaches onClick to it,
 * and pre-checks the button whose colour equals the stored "theme_color". onClick moves the check
 * mark and records the tapped colour. onClickOK reads the selected button's oval colour back and
 * writes it to preferences before going back, while cancel only goes back.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import browser.video.downloader.fast.safe.secure.web.mobile.R;

import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

import java.util.ArrayList;

public class ThemeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The button that currently shows the check mark. It is null until one is pre-checked or
     * tapped, and onClickOK does nothing while it is null.
     */
    public ImageButton selectedButton;
    /**
     * Colour of the current choice, loaded from preferences in onCreate and overwritten on each
     * tap; onClickOK reads the colour from the button's background instead of from this field.
     */
    public Integer themeColor;

    /**
     * Wraps the incoming context in the saved language and falls back to "en" when the stored code
     * is empty. If anything throws, the unwrapped context is attached so the screen still opens.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        try {
            String lng = PrefsManager.getInstance().getString("selectedLanguageCode");
            if (lng.length() == 0) {
                lng = "en";
            }
            newBase = LocaleHelper.setLocale(newBase, lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles taps on the colour buttons: it clears the check icon from the previous choice,
     * checks the tapped button and reads its colour from the oval background. The cast to
     * ShapeDrawable works only because onCreate gives every button that background before
     * attaching this listener.
     */
    @Override
    public void onClick(View v) {
        if (selectedButton != null) {
            selectedButton.setImageDrawable(null);
        }

        ImageButton ib = (ImageButton) v;
        ib.setImageDrawable(getDrawable(R.drawable.ic_check_black_24dp));
        selectedButton = ib;
        Paint paint_cur = ((ShapeDrawable) ib.getBackground()).getPaint();
        themeColor = paint_cur.getColor();
    }

    public void onClickCancel(View v) {
        onBackPressed();
    }

    /**
     * Saves the selected button's oval colour under "theme_color" and leaves the screen. With no
     * selection the tap is ignored and the screen stays open.
     */
    public void onClickOK(View v) {
        if (selectedButton != null) {
            Paint paint_cur = ((ShapeDrawable) selectedButton.getBackground()).getPaint();
            int color = paint_cur.getColor();
            PrefsManager.getInstance().putInt("theme_color", color);
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyNightMode(ThemeActivity.this);
        setContentView(R.layout.theme_activity);
        LocaleHelper.applyHeaderStyle(this,findViewById(R.id.head));
        findViewById(R.id.imBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.change_theme));
        final ImageButton b1 = findViewById(R.id.b1);
        final ImageButton b2 = findViewById(R.id.b2);
        final ImageButton b3 = findViewById(R.id.b3);
        final ImageButton b4 = findViewById(R.id.b4);
        final ImageButton b5 = findViewById(R.id.b5);

        final ImageButton b6 = findViewById(R.id.b6);
        final ImageButton b7 = findViewById(R.id.b7);
        final ImageButton b8 = findViewById(R.id.b8);
        final ImageButton b9 = findViewById(R.id.b9);
        final ImageButton b10 = findViewById(R.id.b10);

        final ImageButton b11 = findViewById(R.id.b11);
        final ImageButton b12 = findViewById(R.id.b12);
        final ImageButton b13 = findViewById(R.id.b13);
        final ImageButton b14 = findViewById(R.id.b14);
        final ImageButton b15 = findViewById(R.id.b15);

        final ImageButton b16 = findViewById(R.id.b16);
        final ImageButton b17 = findViewById(R.id.b17);
        final ImageButton b18 = findViewById(R.id.b18);
        final ImageButton b19 = findViewById(R.id.b19);
        final ImageButton b20 = findViewById(R.id.b20);

        // Colours are matched to buttons by index, so colorList and buttonList must keep the same
        // order and both hold at least twenty entries for the loop below.
        ArrayList<Integer> colorList = new ArrayList<Integer>();
        colorList.add(-769226);
        colorList.add(-1499549);
        colorList.add(-6543440);
        colorList.add(-10011977);
        colorList.add(-12627531);

        colorList.add(-14575885);
        colorList.add(-16537100);
        colorList.add(-16728876);
        colorList.add(-16738680);
        colorList.add(-11751600);

        colorList.add(-7617718);
        colorList.add(-3285959);
        colorList.add(-949248);
        colorList.add(-16121);

        colorList.add(-26624);
        colorList.add(-43230);
        colorList.add(-8825528);
        colorList.add(-6381922);
        colorList.add(-10453621);
        colorList.add(-16777216);

        ArrayList<ImageButton> buttonList = new ArrayList<ImageButton>();
        buttonList.add(b1);
        buttonList.add(b2);
        buttonList.add(b3);
        buttonList.add(b4);
        buttonList.add(b5);

        buttonList.add(b6);
        buttonList.add(b7);
        buttonList.add(b8);
        buttonList.add(b9);
        buttonList.add(b10);

        buttonList.add(b11);
        buttonList.add(b12);
        buttonList.add(b13);
        buttonList.add(b14);
        buttonList.add(b15);

        buttonList.add(b16);
        buttonList.add(b17);
        buttonList.add(b18);
        buttonList.add(b19);
        buttonList.add(b20);

        // A missing preference yields 0, which equals none of the listed colours because they are
        // all negative ints. In that case no button starts checked and selectedButton stays null.
        themeColor = PrefsManager.getInstance().prefs.getInt("theme_color", 0);
        for (int i = 0; i < 20; i++) {
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.setBounds(58, 58, 58, 58);
            Paint paint_cur = drawable.getPaint();
            paint_cur.setStyle(Paint.Style.FILL);
            paint_cur.setColor(colorList.get(i));
            buttonList.get(i).setBackground(drawable);

            // Integer.equals compares values, so the stored int must match a list entry exactly;
            // the matching button becomes the selection and shows the check icon.
            if (themeColor.equals(colorList.get(i))) {
                selectedButton = buttonList.get(i);
                buttonList.get(i).setImageDrawable(getDrawable(R.drawable.ic_check_black_24dp));
            }

            buttonList.get(i).setOnClickListener(this);
        }
        LocaleHelper.applyThemeTint(this,findViewById(R.id.okBtn));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item acts like back, and the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
