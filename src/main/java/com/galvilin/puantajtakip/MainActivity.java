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
public class MainActivity extends AppCompatActivity implements PuantajFragment.OnFragmentInteractionListener,
        MesaiFragment.OnFragmentInteractionListener, BosGunlerFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen reads the settings, so they are loaded before any of them is built.
        Consts.LoadConsts(this);
        setContentView(R.layout.activity_main);
        // The daily wages are the everyday job, so that screen opens first.
        if (savedInstanceState == null) {
            ekraniAc(PuantajFragment.newInstance("", ""), getString(R.string.menu_puantaj));
        }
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
            case R.id.menu_puantaj: ekran = PuantajFragment.newInstance("", ""); break;
            case R.id.menu_mesai: ekran = MesaiFragment.newInstance("", ""); break;
            case R.id.menu_bos_gunler: ekran = BosGunlerFragment.newInstance("", ""); break;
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
