package com.galvilin.puantajtakip;

/**
 * The jobs taken screen, with the tests that both job screens share.
 */
public class AlinanIslerFragmentTest extends IslerEkranTesti {

    public AlinanIslerFragmentTest() {
        super(R.id.menu_alinan_isler, R.id.alinan_is_ekle_button, R.id.alinan_is_search_view,
                R.id.fragment_alinan_is_tabs, R.id.fragment_alinan_is_pager,
                R.id.list_alinan_is_aktif, R.id.list_alinan_is_pasif,
                new int[]{R.id.alinan_is_tanim, R.id.alinan_is_isveren_adi, R.id.alinan_is_isveren_tel, R.id.alinan_is_aciklama},
                R.id.alacak, "alinanis");
    }
}
