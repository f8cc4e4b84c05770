/*
 * Checks the overtime screen against stored rows, using the row helpers from PuantajEkraniTest and
 * the start and screen calls from EkranTesti. A job and two workers are stored, and one worker
 * already has an overtime row on the bugun date. The test then starts the app, adds overtime for
 * the other worker through the screen and reads the new row back from the database. Last, it
 * deletes the earlier row from the entered list and checks what remains.
 */
package com.galvilin.puantajtakip;

import static com.galvilin.puantajtakip.PuantajEkraniTest.bugun;
import static com.galvilin.puantajtakip.PuantajEkraniTest.dao;
import static com.galvilin.puantajtakip.PuantajEkraniTest.is;
import static com.galvilin.puantajtakip.PuantajEkraniTest.personel;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.galvilin.puantajtakip.objects.AlinanIs;
import com.galvilin.puantajtakip.objects.Mesai;
import com.galvilin.puantajtakip.objects.Personel;

import org.junit.Test;

import java.util.List;

/**
 * The overtime screen: hours, the amount, who is offered, entering and deleting.
 */
public class MesaiEkraniTest extends EkranTesti {

    @Test
    public void mesaiGirilirVeSilinir() throws Exception {
        AlinanIs okul = is("Okul");
        personel("Ali", 100, 10.333);
        Personel veli = personel("Veli", 160, 30);
        // Veli's earlier row is stored before baslat, so it already exists when the screen first
        // loads.
        Mesai eski = new Mesai();
        eski.setAlinanIs(okul);
        eski.setPersonel(veli);
        eski.setSaat(2L);
        eski.setTutar(60.0);
        eski.setTarih(bugun());
        dao(Mesai.class).create(eski);
        baslat();
        ekranAc(R.id.menu_mesai);

        // Veli already has overtime that day, so only Ali is offered.
        AbsListView uygun = activity.findViewById(R.id.list_uygun_personel);
        Spinner saat = activity.findViewById(R.id.mesai_saat_spinner);
        // The hour spinner has 24 entries and position 23 reads "24 saat", so position n stands
        // for n + 1 hours.
        assertEquals(24, saat.getCount());
        assertEquals("24 saat", saat.getItemAtPosition(23));
        assertEquals(1, uygun.getAdapter().getCount());
        // Position 2 therefore means 3 hours, the value checked on the saved row.
        saat.setSelection(2);
        bekle();
        uygun.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mesai_ekle_fab).getVisibility());
        activity.findViewById(R.id.mesai_ekle_fab).performClick();
        bekle();

        // 3 hours at 10.333: 30.999, rounded to 31.00.
        Mesai yeni = dao(Mesai.class).queryBuilder().where().ne("id", eski.getId()).queryForFirst();
        // The new row is the one whose id differs from eski's, so the check does not depend on row
        // order.
        assertEquals(3L, (long) yeni.getSaat());
        assertEquals(31.0, yeni.getTutar(), 0);
        assertEquals("Ali", yeni.getPersonel().getAdSoyad());
        // Ali now has overtime that day as well, so no worker is left to offer.
        assertEquals(0, uygun.getAdapter().getCount());

        ExpandableListView girilen = activity.findViewById(R.id.list_mesai_girilen_personel);
        assertEquals(1, girilen.getExpandableListAdapter().getGroupCount());
        assertEquals(2, girilen.getExpandableListAdapter().getChildrenCount(0));
        girilen.performItemClick(null, 1, 0);
        activity.findViewById(R.id.mesai_sil_fab).performClick();
        bekle();

        List<Mesai> kalan = dao(Mesai.class).queryForAll();
        // Only the new row is left, so the deleted row was eski, and Veli is offered again.
        assertEquals(1, kalan.size());
        assertEquals(yeni.getId(), kalan.get(0).getId());
        assertEquals(1, uygun.getAdapter().getCount());
    }
}
