package com.galvilin.puantajtakip;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galvilin.puantajtakip.settings.Consts;

/**
 * The app's start: loads the settings, then shows one screen at a time, chosen from the options
 * menu.
 */
public class MainActivity extends AppCompatActivity implements OdemelerFragment.OnFragmentInteractionListener,
        EkKazancVeKesintilerFragment.OnFragmentInteractionListener, HakedisFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen reads the settings, so they are loaded before any of them is built.
        Consts.LoadConsts(this);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment ekran = null;
        switch (item.getItemId()) {
            case R.id.menu_odemeler: ekran = OdemelerFragment.newInstance("", ""); break;
            case R.id.menu_ek_kazanc_ve_kesintiler: ekran = EkKazancVeKesintilerFragment.newInstance("", ""); break;
            case R.id.menu_hakedis: ekran = HakedisFragment.newInstance("", ""); break;
        }
        if (ekran == null) {
            return super.onOptionsItemSelected(item);
        }
        ekraniAc(ekran, item.getTitle());
        return true;
    }

    /**
     * The screens' listener: none of them calls it with anything to act on.
     */
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Puts the screen into the container, in place of the one shown.
     */
    private void ekraniAc(Fragment ekran, CharSequence baslik) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ekran).commit();
        setTitle(baslik);
    }
}
