package com.galvilin.puantajtakip.objects;

/**
 * An entry that belongs to one worker.
 */
public interface PersonelKaydi {

    Personel getPersonel();
}
