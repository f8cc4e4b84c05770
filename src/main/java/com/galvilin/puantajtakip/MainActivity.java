package com.galvilin.puantajtakip;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galvilin.puantajtakip.agents.AdvertisementAgent;
import com.galvilin.puantajtakip.agents.BackupAgent;
import com.galvilin.puantajtakip.agents.BillingAgent;
import com.galvilin.puantajtakip.settings.Consts;

/**
 * The app's start: loads the settings and starts the ads, then shows one screen at a time, chosen
 * from the options menu, with the banner under it.
 */
public class MainActivity extends AppCompatActivity implements PuantajFragment.OnFragmentInteractionListener,
        MesaiFragment.OnFragmentInteractionListener, BosGunlerFragment.OnFragmentInteractionListener,
        PersonelFragment.OnFragmentInteractionListener, OdemelerFragment.OnFragmentInteractionListener,
        EkKazancVeKesintilerFragment.OnFragmentInteractionListener, HakedisFragment.OnFragmentInteractionListener,
        AlinanIslerFragment.OnFragmentInteractionListener,
        VerilenIslerFragment.OnFragmentInteractionListener,
        AyarlarFragment.OnFragmentInteractionListener {

    /**
     * Checks the banner again when the remove-ads purchase is stored. BillingAgent turns ads off
     * only after it stores the purchase, so the check waits for that.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener satinAlmaDinleyici =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    if (BillingAgent.AD_REMOVE_PURCHASED.equals(key)) {
                        getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                banneriGoster();
                            }
                        });
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen reads the settings, so they are loaded before any of them is built.
        Consts.LoadConsts(this);
        setContentView(R.layout.activity_main);
        // The backup button's picture follows the backup status; a click opens the backup dialog.
        ImageButton backupButton = findViewById(R.id.backup_button);
        final BackupAgent backupAgent = new BackupAgent(this, backupButton);
        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupAgent.openBackupDialog();
            }
        });
        AdvertisementAgent.init(this);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .registerOnSharedPreferenceChangeListener(satinAlmaDinleyici);
        banneriGoster();
        // The daily wages are the everyday job, so that screen opens first.
        if (savedInstanceState == null) {
            ekraniAc(PuantajFragment.newInstance("", ""), getString(R.string.menu_puantaj));
        }
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .unregisterOnSharedPreferenceChangeListener(satinAlmaDinleyici);
        super.onDestroy();
    }

    /**
     * Loads the banner under the screens, or hides it once ads are removed.
     */
    private void banneriGoster() {
        AdvertisementAgent.BannerAdTry(getWindow().getDecorView(), R.id.reklam_banner);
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
            case R.id.menu_personel: ekran = PersonelFragment.newInstance("", ""); break;
            case R.id.menu_odemeler: ekran = OdemelerFragment.newInstance("", ""); break;
            case R.id.menu_ek_kazanc_ve_kesintiler: ekran = EkKazancVeKesintilerFragment.newInstance("", ""); break;
            case R.id.menu_hakedis: ekran = HakedisFragment.newInstance("", ""); break;
            case R.id.menu_alinan_isler: ekran = AlinanIslerFragment.newInstance("", ""); break;
            case R.id.menu_verilen_isler: ekran = VerilenIslerFragment.newInstance("", ""); break;
            case R.id.menu_ayarlar: ekran = AyarlarFragment.newInstance("", ""); break;
            case R.id.menu_reklamlari_kaldir:
                AdvertisementAgent.billingAgent.onPurchaseButtonClick();
                return true;
        }
        if (ekran == null) {
            return super.onOptionsItemSelected(item);
        }
        // The user changes screens: the interstitial's turn is counted here, not at start.
        AdvertisementAgent.InterstitialAdTry();
        ekraniAc(ekran, item.getTitle());
        return true;
    }

    /**
     * The screens' listener: none of them calls it with anything to act on.
     */
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * The workers screen's listener, which takes an id: the screen does not call it either.
     */
    @Override
    public void onFragmentInteraction(Long id) {
    }

    /**
     * Puts the screen into the container, in place of the one shown.
     */
    private void ekraniAc(Fragment ekran, CharSequence baslik) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ekran).commit();
        setTitle(baslik);
    }
}
