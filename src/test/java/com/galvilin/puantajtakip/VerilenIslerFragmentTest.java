package com.galvilin.puantajtakip;

/**
 * The jobs given out screen, with the tests that both job screens share.
 */
public class VerilenIslerFragmentTest extends IslerEkranTesti {

    public VerilenIslerFragmentTest() {
        super(R.id.menu_verilen_isler, R.id.verilen_is_ekle_button, R.id.verilen_is_search_view,
                R.id.fragment_verilen_is_tabs, R.id.fragment_verilen_is_pager,
                R.id.list_verilen_is_aktif, R.id.list_verilen_is_pasif,
                new int[]{R.id.verilen_is_tanim, R.id.verilen_is_isi_alan, R.id.verilen_is_isi_alan_tel, R.id.verilen_is_aciklama},
                R.id.borc, "verilenis");
    }
}
