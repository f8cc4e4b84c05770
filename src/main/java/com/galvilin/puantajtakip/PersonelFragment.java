/*
 * Shows the Personel records as two lists, those whose cikisTarihi is null and those whose
 * cikisTarihi is set, and opens two dialogs over them: an add or edit form and a monthly account
 * view. Both lists are loaded through the summary helper in onCreate and loaded again on every
 * search text change and after every save. The field personel is the shared current selection. A
 * click or long click sets it before a dialog is built, and null tells the form to create a new
 * record. The monthly view then replaces it with a summary object for whichever month the
 * spinners, the print button or the calendar ask for. The form and the monthly view are built from
 * a fresh layout each time they are opened, so no state carries over from the last opening apart
 * from the fields.
 */
package com.galvilin.puantajtakip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvilin.puantajtakip.adapters.CustomCalendarDetailAdapter;
import com.galvilin.puantajtakip.adapters.CustomPagerAdapter;
import com.galvilin.puantajtakip.adapters.PersonelAdapter;
import com.galvilin.puantajtakip.components.CustomCalendar;
import com.galvilin.puantajtakip.components.DatePickerDialogG;
import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.enums.CustomPagerEnum;
import com.galvilin.puantajtakip.enums.PersonelOzetEnum;
import com.galvilin.puantajtakip.functions.ReportCreator;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.BosGun;
import com.galvilin.puantajtakip.objects.Gun;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.settings.Consts;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The hosting activity must implement OnFragmentInteractionListener; onAttach checks this, so
 * attaching to any other activity fails at once.
 */
public class PersonelFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    private AbsListView mListViewAktif, mListViewAyrilan;
    private View mView, personelBilgileriView, personelIslemDetayiView;
    private String mParam1, mParam2;
    /**
     * These are the lists the click handlers index by row position. A reload replaces the field
     * with a new list and refills the adapter from it, so the field and the adapter hold the same
     * rows in the same order.
     */
    private List<Personel> personelListesiAktif, personelListesiAyrilan;
    private ArrayAdapter<Personel> mAdapterAktif, mAdapterAyrilan;
    private ArrayAdapter<String> yilDataAdapter, ayDataAdapter;
    /**
     * Current selection, shared by both dialogs and all their listeners. When the form is built
     * with null here, saving creates a new record; otherwise the form edits this object in place.
     * The monthly view overwrites it with the summary object returned for the chosen month.
     */
    private Personel personel;
    /**
     * Amount formatter with grouping and two fixed decimals. onCreate gives it the configured
     * separators; before that it uses the default symbols of the device locale.
     */
    private DecimalFormat nf = new DecimalFormat("#,##0.00");
    private DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("tr", "TR"));
    /**
     * selectedAy is one-based (1 to 12) and selectedYil is a full year. Both are set when the
     * monthly view is built and changed by its spinners. The spinner reloads and the report read
     * them, while the calendar uses its own month.
     */
    private int selectedAy, selectedYil;
    private AlertDialog personelDialog, personelIslemleriDialog, reportDialog;
    private SearchView personelSearch;
    private Spinner aySpinner, yilSpinner;
    private ReportCreator reportCreator;
    /**
     * sdformat reads the day keys that the monthly view builds as day.month.year, and sdf
     * re-formats them into the configured pattern used for the map lookups.
     */
    SimpleDateFormat sdformat = new SimpleDateFormat("dd.MM.yyyy");
    SimpleDateFormat sdf = new SimpleDateFormat(Consts.DATE_FORMAT);
    /**
     * Tells the calendar's first day-list pass to reuse the summary just loaded, so it skips a
     * second query for the same month; later passes reload.
     */
    Boolean firstTime = true;

    /**
     * The two strings travel in the arguments bundle, so the framework keeps them when it
     * re-creates the fragment, and onCreate reads them back.
     */
    public static PersonelFragment newInstance(String param1, String param2) {
        PersonelFragment fragment = new PersonelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An empty public constructor is needed so the framework can re-create the fragment;
     * newInstance is the way to pass arguments.
     */
    public PersonelFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The separators go onto the shared formatter before any amount is shown. Each list query
        // passes the same cikisTarihi condition twice, once bare and once with the p alias. If
        // either query throws, the error is only printed and that list field keeps its previous
        // value.
        try {
            symbols.setDecimalSeparator(Consts.ONDALIK_AYIRAC);
            symbols.setGroupingSeparator(Consts.BINLIK_AYIRAC);
            nf.setDecimalFormatSymbols(symbols);
            reportCreator = new ReportCreator(getContext());
            personelListesiAktif = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "cikisTarihi is null", "p.cikisTarihi is null");
            personelListesiAyrilan = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "cikisTarihi is not null", "p.cikisTarihi is not null");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapters are created outside the try block, so they are built even when loading
        // throws.
        mAdapterAktif = new PersonelAdapter(getActivity(), personelListesiAktif);
        mAdapterAyrilan = new PersonelAdapter(getActivity(), personelListesiAyrilan);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated again on every call, but the adapters built in onCreate are reused,
        // so the lists keep their rows when the view is re-created.
        mView = inflater.inflate(R.layout.fragment_personel, container, false);

        // Set the adapter
        mListViewAktif = mView.findViewById(R.id.list_aktif);
        mListViewAktif.setAdapter(mAdapterAktif);
        mListViewAyrilan = mView.findViewById(R.id.list_ayrilan);
        mListViewAyrilan.setAdapter(mAdapterAyrilan);

        // Single choice mode lets a long click mark the row whose record the form is editing.
        mListViewAktif.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListViewAyrilan.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ImageButton personelEkleButton = mView.findViewById(R.id.personel_ekle_button);
        personelEkleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the selection makes the save handler create a new Personel instead of
                // overwriting the record that was last clicked.
                personel = null;
                assignPersonelBilgileriDialog();
                personelDialog.getWindow().setGravity(Gravity.TOP);
                personelDialog.show();
            }
        });

        personelSearch = mView.findViewById(R.id.personel_search_view);
        personelSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Submitting only drops focus. The lists are already filtered by onQueryTextChange
                // on every edit.
                personelSearch.clearFocus();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                try {
                    // Single quotes are doubled so the search text stays inside the SQL literal
                    String aranan = s.replace("'", "''");
                    // Both lists are queried again with the text inside a LIKE pattern with
                    // wildcards on each side, so it matches anywhere in adSoyad; for example "li"
                    // matches any name that contains li. The cikisTarihi condition keeps each tab
                    // to its own group. An empty text matches every name, which brings the full
                    // lists back.
                    personelListesiAktif = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), " adSoyad like '%" + aranan + "%' and cikisTarihi is null ", " p.adSoyad like '%" + aranan + "%' and p.cikisTarihi is null ");
                    // ArrayAdapter.clear and addAll change the adapter's own backing list, not the
                    // new field list. After the refill both hold the same rows in the same order,
                    // which is what lets the click handlers look up the field by adapter position.
                    mAdapterAktif.clear();
                    mAdapterAktif.addAll(personelListesiAktif);
                    mAdapterAktif.notifyDataSetChanged();

                    personelListesiAyrilan = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), " adSoyad like '%" + aranan + "%' and cikisTarihi is not null ", " p.adSoyad like '%" + aranan + "%' and p.cikisTarihi is not null ");
                    mAdapterAyrilan.clear();
                    mAdapterAyrilan.addAll(personelListesiAyrilan);
                    mAdapterAyrilan.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });

        mListViewAktif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click while the monthly view is already showing is ignored, so a second tap
                // cannot rebuild the dialog under the open one. The else branch covers the first
                // click, before any monthly view exists.
                if(personelIslemleriDialog != null){
                    if(!personelIslemleriDialog.isShowing()) {
                        personel = personelListesiAktif.get(position);
                        assignPersonelIslemDetayiDialog();
                        personelIslemleriDialog.getWindow().setGravity(Gravity.TOP);
                        personelIslemleriDialog.show();
                    }
                }else {
                    personel = personelListesiAktif.get(position);
                    assignPersonelIslemDetayiDialog();
                    personelIslemleriDialog.getWindow().setGravity(Gravity.TOP);
                    personelIslemleriDialog.show();
                }
            }
        });

        mListViewAktif.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // A long click opens the form filled from the pressed row. Returning true consumes
                // the event, so the plain click handler, which would open the monthly view, does
                // not run as well.
                mListViewAktif.setItemChecked(position, true);
                personel = personelListesiAktif.get(position);
                assignPersonelBilgileriDialog();
                personelDialog.getWindow().setGravity(Gravity.TOP);
                personelDialog.show();

                return true;
            }
        });

        // Same behaviour as the active list's click handler, but it indexes
        // personelListesiAyrilan.
        mListViewAyrilan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(personelIslemleriDialog != null){
                    if(!personelIslemleriDialog.isShowing()) {
                        personel = personelListesiAyrilan.get(position);
                        assignPersonelIslemDetayiDialog();
                        personelIslemleriDialog.getWindow().setGravity(Gravity.TOP);
                        personelIslemleriDialog.show();
                    }
                }else {
                    personel = personelListesiAyrilan.get(position);
                    assignPersonelIslemDetayiDialog();
                    personelIslemleriDialog.getWindow().setGravity(Gravity.TOP);
                    personelIslemleriDialog.show();
                }
            }
        });

        /*
            Personel ekle-duzenle dialogunun uzun tusa basinca goruntuleme kismi...
         */

        mListViewAyrilan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                mListViewAyrilan.setItemChecked(position, true);
                personel = personelListesiAyrilan.get(position);
                assignPersonelBilgileriDialog();
                personelDialog.getWindow().setGravity(Gravity.TOP);
                personelDialog.show();

                return true;
            }
        });

        // Each pager page is paired with a view id already inside this layout, and a string
        // resource supplies its tab title. The first page holds list_aktif and the second holds
        // list_ayrilan, in the order they are added here.
        List<CustomPagerEnum> customPagerEnumList = new ArrayList<>();
        customPagerEnumList.add(new CustomPagerEnum(R.string.calisanlar, R.id.list_aktif));
        customPagerEnumList.add(new CustomPagerEnum(R.string.ayrilanlar, R.id.list_ayrilan));

        CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(getActivity(), mView, customPagerEnumList);
        ViewPager mViewPager = mView.findViewById(R.id.fragment_personel_pager);
        mViewPager.setAdapter(customPagerAdapter);
        TabLayout tabLayout = mView.findViewById(R.id.fragment_personel_tabs);
        tabLayout.setupWithViewPager(mViewPager);

        return mView;
    }

    /*
    Yeni Personel ekleme / Varolan personeli duzenleme penceresinin aktif edilmesi
    */
    private AlertDialog assignPersonelBilgileriDialog() {

        // A new dialog is built on every call and stored in personelDialog, which the callers then
        // position and show. The value of personel at call time decides whether the fields are
        // prefilled and whether saving inserts or updates.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        personelBilgileriView = getActivity().getLayoutInflater().inflate(R.layout.personel_bilgileri, null, false);
        final SimpleDateFormat sdf = new SimpleDateFormat(Consts.DATE_FORMAT);
        // Both date fields get a picker capped at the current moment, so the picker cannot set
        // either date in the future.
        DatePickerDialogG girisDP = new DatePickerDialogG(personelBilgileriView.getContext(), personelBilgileriView, R.id.giris_tarihi);
        girisDP.setMaxDate(Calendar.getInstance().getTime());
        DatePickerDialogG cikisDP = new DatePickerDialogG(personelBilgileriView.getContext(), personelBilgileriView, R.id.cikis_tarihi);
        cikisDP.setMaxDate(Calendar.getInstance().getTime());

        // Gives the unvan field suggestions, passing the helper the entity class, the table name
        // and the column name.
        functions.fillAutoCompleteData(getActivity(), DatabaseConnectionFactory.getHelper(getContext()), (AutoCompleteTextView) personelBilgileriView.findViewById(R.id.unvan), Personel.class, "personel", "unvan");

        /*
            Yevmiye text box inin dinamik olarak donusturulmesi
        */

        EditText yevmiye = personelBilgileriView.findViewById(R.id.yevmiye);
        // Amounts are typed as plain digits and read as cents. Every change strips the non-digits
        // and rewrites the text with two decimals; for example, the keys 1, 2, 5, 0 give digits
        // 1250 and the text 12.50 in the configured separators. The yevmiye field also fills the
        // overtime rate field.
        yevmiye.addTextChangedListener(new TextWatcher() {

            // Guards against re-entry: replacing the text below fires afterTextChanged again, and
            // without this flag the watcher would keep calling itself.
            boolean mEditing = false;

            public synchronized void afterTextChanged(Editable s) {
                if (!mEditing) {
                    mEditing = true;

                    EditText mesaiUcreti = personelBilgileriView.findViewById(R.id.mesai_saat_ucreti);
                    Editable mesaiUcreti_value = mesaiUcreti.getEditableText();

                    // Clean string
                    String digits = s.toString().replaceAll("\\D", "");
                    DecimalFormat nf = new DecimalFormat("#,##0.00");
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("tr", "TR"));
                    symbols.setDecimalSeparator(Consts.ONDALIK_AYIRAC);
                    symbols.setGroupingSeparator(Consts.BINLIK_AYIRAC);
                    nf.setDecimalFormatSymbols(symbols);
                    try {
                        // Deleting every digit leaves an empty string, which parseDouble rejects,
                        // so the catch clears both fields.
                        String formatted = nf.format(Double.parseDouble(digits) / 100);
                        s.replace(0, s.length(), formatted);

                        // The overtime rate comes from the same cents value: the digits times
                        // MESAI_CARPANI, divided by GUNLUK_MESAI_SAATI and by 100. Writing it
                        // fires the rate field's own watcher, which reads the same two-decimal
                        // digits back and leaves the value unchanged.
                        formatted = nf.format((Double.parseDouble(digits) * Consts.MESAI_CARPANI / Consts.GUNLUK_MESAI_SAATI / 100));
                        mesaiUcreti_value.replace(0, mesaiUcreti_value.length(), formatted);
                    } catch (NumberFormatException nfe) {
                        s.clear();
                        mesaiUcreti_value.clear();
                    }

                    // The flag is reset only after both replacements, so the nested callbacks
                    // caused by this watcher's own edits are skipped.
                    mEditing = false;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        /*
        Mesai saat ucreti inin dinamik olarak donusturulme kismi
        */

        EditText mesaiUcreti = personelBilgileriView.findViewById(R.id.mesai_saat_ucreti);
        // Applies the same cents formatting to the overtime rate alone, so the user can still
        // override the value the yevmiye watcher put there.
        mesaiUcreti.addTextChangedListener(new TextWatcher() {

            boolean mEditing = false;

            public synchronized void afterTextChanged(Editable s) {
                if (!mEditing) {
                    mEditing = true;

                    // Clean string
                    String digits = s.toString().replaceAll("\\D", "");
                    DecimalFormat nf = new DecimalFormat("#,##0.00");
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("tr", "TR"));
                    symbols.setDecimalSeparator(Consts.ONDALIK_AYIRAC);
                    symbols.setGroupingSeparator(Consts.BINLIK_AYIRAC);
                    nf.setDecimalFormatSymbols(symbols);
                    try {
                        String formatted = nf.format(Double.parseDouble(digits) / 100);
                        s.replace(0, s.length(), formatted);
                    } catch (NumberFormatException nfe) {
                        s.clear();
                    }

                    mEditing = false;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Fills the fields for editing. The order matters: setting yevmiye fires its watcher,
        // which overwrites the rate field with a derived value, and the stored mesaiSaatUcreti
        // written afterwards replaces it.
        if (personel != null) {
            if (personel.getAdSoyad() != null) {
                ((EditText) personelBilgileriView.findViewById(R.id.ad_soyad)).setText(personel.getAdSoyad());
            }

            if (personel.getUnvan() != null) {
                ((AutoCompleteTextView) personelBilgileriView.findViewById(R.id.unvan)).setText(personel.getUnvan());
            }

            if (personel.getTcNo() != null) {
                ((EditText) personelBilgileriView.findViewById(R.id.tc_no)).setText(personel.getTcNo().toString());
            }

            if (personel.getGirisTarihi() != null) {
                ((EditText) personelBilgileriView.findViewById(R.id.giris_tarihi)).setText(sdf.format(personel.getGirisTarihi()));
            }

            if (personel.getCikisTarihi() != null) {
                ((EditText) personelBilgileriView.findViewById(R.id.cikis_tarihi)).setText(sdf.format(personel.getCikisTarihi()));
            }

            if (personel.getYevmiye() != null) {
                ((EditText) personelBilgileriView.findViewById(R.id.yevmiye)).setText(functions.doubleToCurrencyString(personel.getYevmiye()));
            }

            if (personel.getMesaiSaatUcreti() != null) {
                ((EditText) personelBilgileriView.findViewById(R.id.mesai_saat_ucreti)).setText(functions.doubleToCurrencyString(personel.getMesaiSaatUcreti()));
            }
        }

        // Both buttons get null listeners here; onShow below replaces the listener of the positive
        // button.
        dialogBuilder.setView(personelBilgileriView)
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);

        personelDialog = dialogBuilder.create();

        // Once the dialog is shown, the positive button's click listener is replaced, so
        // AlertDialog no longer dismisses the dialog on that click. The form stays open until
        // validation passes and the save handler calls cancel.
        personelDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button b = personelDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (validatePersonelBilgileriView()) {
                            // Both dates are read back with the configured pattern. A field that
                            // is empty or cannot be parsed becomes null, and a null cikisTarihi
                            // places the record in the active list.
                            SimpleDateFormat sdf = new SimpleDateFormat(Consts.DATE_FORMAT);
                            Date girisTarihi, cikisTarihi;
                            try {
                                girisTarihi = sdf.parse(((EditText) personelDialog.findViewById(R.id.giris_tarihi)).getText().toString());
                            } catch (ParseException e) {
                                girisTarihi = null;
                            }

                            try {
                                cikisTarihi = sdf.parse(((EditText) personelDialog.findViewById(R.id.cikis_tarihi)).getText().toString());
                            } catch (ParseException e) {
                                cikisTarihi = null;
                            }

                            // With no selection a new Personel is filled in; otherwise the
                            // selected object is changed in place. In both cases an empty tcNo is
                            // stored as null, and any other tcNo text is parsed as a Long.
                            if (personel == null) {
                                personel = new Personel();
                                personel.setAdSoyad(((EditText) personelDialog.findViewById(R.id.ad_soyad)).getText().toString());
                                personel.setUnvan(((AutoCompleteTextView) personelDialog.findViewById(R.id.unvan)).getText().toString());
                                personel.setTcNo(((EditText) personelDialog.findViewById(R.id.tc_no)).getText().toString().trim().equals("") ? null : new Long(((EditText) personelDialog.findViewById(R.id.tc_no)).getText().toString()));
                                personel.setGirisTarihi(girisTarihi);
                                personel.setCikisTarihi(cikisTarihi);
                                // The amounts undo the watcher's formatting: the grouping marks
                                // are removed and the decimal mark becomes a dot so that Double
                                // can parse the text. For example, with grouping G and decimal D,
                                // 1G234D56 becomes 1234.56. Validation has already rejected empty
                                // fields.
                                personel.setYevmiye(new Double(((EditText) personelDialog.findViewById(R.id.yevmiye)).getText().toString().replace(Consts.BINLIK_AYIRAC + "", "").replace(Consts.ONDALIK_AYIRAC + "", ".")));
                                personel.setMesaiSaatUcreti(new Double(((EditText) personelDialog.findViewById(R.id.mesai_saat_ucreti)).getText().toString().replace(Consts.BINLIK_AYIRAC + "", "").replace(Consts.ONDALIK_AYIRAC + "", ".")));
                            } else {
                                personel.setAdSoyad(((EditText) personelDialog.findViewById(R.id.ad_soyad)).getText().toString());
                                personel.setUnvan(((AutoCompleteTextView) personelDialog.findViewById(R.id.unvan)).getText().toString());
                                personel.setTcNo(((EditText) personelDialog.findViewById(R.id.tc_no)).getText().toString().trim().equals("") ? null : new Long(((EditText) personelDialog.findViewById(R.id.tc_no)).getText().toString()));
                                personel.setGirisTarihi(girisTarihi);
                                personel.setCikisTarihi(cikisTarihi);
                                personel.setYevmiye(new Double(((EditText) personelDialog.findViewById(R.id.yevmiye)).getText().toString().replace(Consts.BINLIK_AYIRAC + "", "").replace(Consts.ONDALIK_AYIRAC + "", ".")));
                                personel.setMesaiSaatUcreti(new Double(((EditText) personelDialog.findViewById(R.id.mesai_saat_ucreti)).getText().toString().replace(Consts.BINLIK_AYIRAC + "", "").replace(Consts.ONDALIK_AYIRAC + "", ".")));
                            }

                            try {
                                // createOrUpdate inserts the object when no row matches it and
                                // updates the row otherwise. Both lists are then reloaded without
                                // the search filter, because a changed cikisTarihi can move the
                                // person from one tab to the other.
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(Personel.class).createOrUpdate(personel);
                                personelListesiAktif = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "cikisTarihi is null", "p.cikisTarihi is null");
                                mAdapterAktif.clear();
                                mAdapterAktif.addAll(personelListesiAktif);
                                mAdapterAktif.notifyDataSetChanged();
                                personelListesiAyrilan = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "cikisTarihi is not null", "p.cikisTarihi is not null");
                                mAdapterAyrilan.clear();
                                mAdapterAyrilan.addAll(personelListesiAyrilan);
                                mAdapterAyrilan.notifyDataSetChanged();
                                // The form closes only after a successful save; if the database
                                // call fails, it stays open with the entered values.
                                personelDialog.cancel();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        return dialogBuilder.create();
    }

    /*
        Personel bilgilerinin kontrolunu yapan fonksiyonlari bulunduran bolum
     */
    private boolean validatePersonelBilgileriView() {

        Boolean success = true;

        // The name, the daily wage and the overtime rate are required. An empty or
        // whitespace-only field is marked with the alert background, and a valid one restores the
        // normal background. Every field is checked, so all missing ones are marked at once.
        if (((EditText) personelDialog.findViewById(R.id.ad_soyad)).getText().toString().trim().equals("")) {
            ((EditText) personelDialog.findViewById(R.id.ad_soyad)).setBackgroundResource(R.drawable.edit_text_background_alert);
            success = false;
        } else {
            ((EditText) personelDialog.findViewById(R.id.ad_soyad)).setBackgroundResource(R.drawable.edit_text_background);
        }
        // The save handler turns both amounts into numbers, which an empty text is not.
        if (((EditText) personelDialog.findViewById(R.id.yevmiye)).getText().toString().trim().equals("")) {
            ((EditText) personelDialog.findViewById(R.id.yevmiye)).setBackgroundResource(R.drawable.edit_text_background_alert);
            success = false;
        } else {
            ((EditText) personelDialog.findViewById(R.id.yevmiye)).setBackgroundResource(R.drawable.edit_text_background);
        }
        if (((EditText) personelDialog.findViewById(R.id.mesai_saat_ucreti)).getText().toString().trim().equals("")) {
            ((EditText) personelDialog.findViewById(R.id.mesai_saat_ucreti)).setBackgroundResource(R.drawable.edit_text_background_alert);
            success = false;
        } else {
            ((EditText) personelDialog.findViewById(R.id.mesai_saat_ucreti)).setBackgroundResource(R.drawable.edit_text_background);
        }

        return success;
    }

    /**
     * Builds the monthly account view for personel and stores it in personelIslemleriDialog. It
     * opens on the current month. The summary tab shows the totals, one row per isOzetiGetir entry
     * and the dated islemler rows with running totals, and the calendar tab marks days that have
     * records. The spinners rebuild the summary tab, the calendar reloads personel for the month
     * it shows, and the print button reports on the spinner month.
     */
    private void assignPersonelIslemDetayiDialog() {

        // The islemler walk tries days 1 to 31 in every month; the map lookup decides which of
        // those days get rows.
        final int MAX_DAY_OF_MONTH = 31;

        // Set before the calendar is built, so its first day-list pass reuses the summary loaded
        // further down instead of querying again.
        firstTime = true;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        personelIslemDetayiView = layoutInflater.inflate(R.layout.personel_islem_detaylari, null, false);

        List<CustomPagerEnum> customPagerEnumList = new ArrayList<>();
        customPagerEnumList.add(new CustomPagerEnum(R.string.ozet, R.id.tab_ozet));
        customPagerEnumList.add(new CustomPagerEnum(R.string.takvim, R.id.tab_takvim));

        CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(getActivity(), personelIslemDetayiView, customPagerEnumList);
        ViewPager mViewPager = personelIslemDetayiView.findViewById(R.id.personel_islem_detayi_pager);
        mViewPager.setAdapter(customPagerAdapter);
        TabLayout tabLayout = personelIslemDetayiView.findViewById(R.id.personel_islem_detayi_tabs);
        tabLayout.setupWithViewPager(mViewPager);

        aySpinner = personelIslemDetayiView.findViewById(R.id.ay_spinner);
        // The month names come from the constant array in order, so spinner index i stands for
        // month i + 1.
        List<String> aylar = new ArrayList<String>(Arrays.asList(Consts.AYLARBUYUK));

        System.out.println(aylar.size());

        ayDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, aylar);
        ayDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aySpinner.setAdapter(ayDataAdapter);

        aySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Skips the first callback, which the spinner sends for its initial selection once it
            // is laid out; the end of this method has already filled the view for that month.
            Boolean firstSelection = true;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (!firstSelection) {
                    selectedAy = i + 1;
                    // The month is passed as two digits together with the year; for example, 3
                    // becomes 03. The helper returns a summary object, which replaces personel.
                    personel = functions.personelAylikOzetOlustur(DatabaseConnectionFactory.getHelper(getContext()), personel, (selectedAy < 10 ? ("0" + selectedAy) : ("" + selectedAy)), selectedYil);
                    TextView dialogHeader = personelIslemDetayiView.findViewById(R.id.personel_islem_detayi_dialog_header);
                    dialogHeader.setText(personel.getAdSoyad());

                    ((TextView) personelIslemDetayiView.findViewById(R.id.onceki_aydan_devir)).setText(nf.format(personel.getOncekiAydanDevir()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_yevmiye)).setText(nf.format(personel.getToplamYevmiye()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_mesai)).setText(nf.format(personel.getToplamMesai()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_ekkazanc)).setText(nf.format(personel.getToplamEkkazanc()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_odeme)).setText(nf.format(personel.getToplamOdeme()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_kesinti)).setText(nf.format(personel.getToplamKesinti()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.sonraki_aya_devir)).setText(nf.format(personel.getSonrakiAyaDevir()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.alacak)).setText(nf.format(personel.getToplamAlacak()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.aylik_toplam)).setText(nf.format(personel.aylikKazancToplami()));
                    LinearLayout isOzetiLayout = personelIslemDetayiView.findViewById(R.id.is_ozeti_layout);
                    LinearLayout islemlerLayout = personelIslemDetayiView.findViewById(R.id.islemler_layout);

                    // The previous month's rows are removed before the new ones are added, so the
                    // rows never pile up.
                    isOzetiLayout.removeAllViews();
                    islemlerLayout.removeAllViews();

                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    // Adds one row per isOzetiGetir entry, showing its full-day, half-day and
                    // mesai counts.
                    for (PersonelOzetEnum isOzetEnum : personel.isOzetiGetir().values()) {
                        View isOzetiRow = inflater.inflate(R.layout.personel_is_ozeti_row, null, false);
                        ((TextView) isOzetiRow.findViewById(R.id.alinan_is_isim)).setText(isOzetEnum.getAciklama());
                        ((TextView) isOzetiRow.findViewById(R.id.tamgun)).setText(isOzetEnum.getYevmiyeTamgun().toString());
                        ((TextView) isOzetiRow.findViewById(R.id.yarimgun)).setText(isOzetEnum.getYevmiyeYarimgun().toString());
                        ((TextView) isOzetiRow.findViewById(R.id.mesai)).setText(isOzetEnum.getMesai().toString());

                        isOzetiLayout.addView(isOzetiRow);
                    }

                    HashMap<String, List<PersonelOzetEnum>> islemler = personel.islemleriGetir(getContext());
                    // Each day's key is built as day.month.year; for example, day 5 of month 3
                    // gives 05.03 followed by the year. It is parsed with sdformat and
                    // re-formatted with sdf so that it matches the keys of the islemler map.
                    String ayVeYil = "." + ((selectedAy < 10) ? ("0" + selectedAy) : ("" + selectedAy)) + "." + selectedYil;
                    // aylikToplam starts at zero and genelToplam at getOncekiAydanDevir, and each
                    // amount is added to both in day order. For example, a starting value of 100
                    // followed by amounts 50 and then -20 shows 50 and 30 as monthly totals and
                    // 150 and 130 as overall totals.
                    Double aylikToplam = 0D;
                    Double genelToplam = personel.getOncekiAydanDevir();
                    Boolean ayirac = true;
                    for (int gun = 1; gun < MAX_DAY_OF_MONTH + 1; gun++) {

                        ayirac = true;

                        String tarih = ((gun < 10) ? ("0" + gun) : ("" + gun)) + ayVeYil;
                        try {
                            tarih = sdf.format(sdformat.parse(tarih));

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (islemler.containsKey(tarih)) {
                            for (PersonelOzetEnum islem : islemler.get(tarih)) {
                                View islemRow = layoutInflater.inflate(R.layout.personel_islemler_row, null, false);
                                // The date separator shows only on the first row of each day; the
                                // flag is set back to true at the start of every day.
                                if (ayirac) {
                                    ayirac = false;
                                    ((RelativeLayout) islemRow.findViewById(R.id.ayirac)).setVisibility(View.VISIBLE);
                                    ((TextView) islemRow.findViewById(R.id.ayirac_tarih)).setText(tarih);
                                }
                                aylikToplam += islem.getTutar();
                                genelToplam += islem.getTutar();
                                ((TextView) islemRow.findViewById(R.id.islem_isim)).setText(islem.getAciklama());
                                ((TextView) islemRow.findViewById(R.id.islem_tutar)).setText(nf.format(islem.getTutar()));
                                ((TextView) islemRow.findViewById(R.id.aylik_toplam)).setText(nf.format(aylikToplam));
                                ((TextView) islemRow.findViewById(R.id.genel_toplam)).setText(nf.format(genelToplam));

                                islemlerLayout.addView(islemRow);
                            }
                        }
                    }
                } else {
                    firstSelection = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        yilSpinner = personelIslemDetayiView.findViewById(R.id.yil_spinner);
        List<String> yillar = new ArrayList<>();
        // The years run from 2015 up to and including the current year, so index 0 is 2015 and the
        // last index is the current year.
        for (int i = 2015; i < Calendar.getInstance().get(Calendar.YEAR) + 1; i++) {
            yillar.add(i + "");
        }
        yilDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, yillar);
        yilDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yilSpinner.setAdapter(yilDataAdapter);

        yilSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            Boolean firstSelection = true;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (!firstSelection) {
                    // Index i stands for year 2015 + i, matching the order of the list filled
                    // above.
                    selectedYil = i + 2015;
                    personel = functions.personelAylikOzetOlustur(DatabaseConnectionFactory.getHelper(getContext()), personel, (selectedAy < 10 ? ("0" + selectedAy) : ("" + selectedAy)), selectedYil);
                    TextView dialogHeader = personelIslemDetayiView.findViewById(R.id.personel_islem_detayi_dialog_header);
                    dialogHeader.setText(personel.getAdSoyad());

                    ((TextView) personelIslemDetayiView.findViewById(R.id.onceki_aydan_devir)).setText(nf.format(personel.getOncekiAydanDevir()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_yevmiye)).setText(nf.format(personel.getToplamYevmiye()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_mesai)).setText(nf.format(personel.getToplamMesai()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_ekkazanc)).setText(nf.format(personel.getToplamEkkazanc()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_odeme)).setText(nf.format(personel.getToplamOdeme()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_kesinti)).setText(nf.format(personel.getToplamKesinti()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.sonraki_aya_devir)).setText(nf.format(personel.getSonrakiAyaDevir()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.alacak)).setText(nf.format(personel.getToplamAlacak()));
                    ((TextView) personelIslemDetayiView.findViewById(R.id.aylik_toplam)).setText(nf.format(personel.aylikKazancToplami()));
                    LinearLayout isOzetiLayout = personelIslemDetayiView.findViewById(R.id.is_ozeti_layout);
                    LinearLayout islemlerLayout = personelIslemDetayiView.findViewById(R.id.islemler_layout);

                    isOzetiLayout.removeAllViews();
                    islemlerLayout.removeAllViews();

                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    for (PersonelOzetEnum isOzetEnum : personel.isOzetiGetir().values()) {
                        View isOzetiRow = inflater.inflate(R.layout.personel_is_ozeti_row, null, false);
                        ((TextView) isOzetiRow.findViewById(R.id.alinan_is_isim)).setText(isOzetEnum.getAciklama());
                        ((TextView) isOzetiRow.findViewById(R.id.tamgun)).setText(isOzetEnum.getYevmiyeTamgun().toString());
                        ((TextView) isOzetiRow.findViewById(R.id.yarimgun)).setText(isOzetEnum.getYevmiyeYarimgun().toString());
                        ((TextView) isOzetiRow.findViewById(R.id.mesai)).setText(isOzetEnum.getMesai().toString());

                        isOzetiLayout.addView(isOzetiRow);
                    }

                    HashMap<String, List<PersonelOzetEnum>> islemler = personel.islemleriGetir(getContext());
                    String ayVeYil = "." + ((selectedAy < 10) ? ("0" + selectedAy) : ("" + selectedAy)) + "." + selectedYil;
                    Double aylikToplam = 0D;
                    Double genelToplam = personel.getOncekiAydanDevir();
                    Boolean ayirac = true;
                    for (int gun = 1; gun < MAX_DAY_OF_MONTH + 1; gun++) {

                        ayirac = true;

                        String tarih = ((gun < 10) ? ("0" + gun) : ("" + gun)) + ayVeYil;
                        try {
                            tarih = sdf.format(sdformat.parse(tarih));

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (islemler.containsKey(tarih)) {
                            for (PersonelOzetEnum islem : islemler.get(tarih)) {
                                View islemRow = layoutInflater.inflate(R.layout.personel_islemler_row, null, false);
                                if (ayirac) {
                                    ayirac = false;
                                    ((RelativeLayout) islemRow.findViewById(R.id.ayirac)).setVisibility(View.VISIBLE);
                                    ((TextView) islemRow.findViewById(R.id.ayirac_tarih)).setText(tarih);
                                }
                                aylikToplam += islem.getTutar();
                                genelToplam += islem.getTutar();
                                ((TextView) islemRow.findViewById(R.id.islem_isim)).setText(islem.getAciklama());
                                ((TextView) islemRow.findViewById(R.id.islem_tutar)).setText(nf.format(islem.getTutar()));
                                ((TextView) islemRow.findViewById(R.id.aylik_toplam)).setText(nf.format(aylikToplam));
                                ((TextView) islemRow.findViewById(R.id.genel_toplam)).setText(nf.format(genelToplam));

                                islemlerLayout.addView(islemRow);
                            }
                        }
                    }

                    ImageButton printTransaction = personelIslemDetayiView.findViewById(R.id.print_transaction);
                    printTransaction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The summary is reloaded for the spinner month first, because
                            // browsing the calendar may have replaced personel with another
                            // month's data.
                            personel = functions.personelAylikOzetOlustur(DatabaseConnectionFactory.getHelper(getContext()), personel, (selectedAy < 10 ? ("0" + selectedAy) : ("" + selectedAy)), selectedYil);
                            if (reportDialog != null) {
                                if (!reportDialog.isShowing()) {
                                    reportDialog = reportCreator.personelHesapRaporuOlustur(personel, selectedAy, selectedYil);
                                    reportDialog.getWindow().setGravity(Gravity.TOP);
                                    reportDialog.show();
                                }
                            } else {
                                reportDialog = reportCreator.personelHesapRaporuOlustur(personel, selectedAy, selectedYil);
                                reportDialog.getWindow().setGravity(Gravity.TOP);
                                reportDialog.show();
                            }
                        }
                    });
                } else {
                    firstSelection = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The positions are set without animation, and selectedAy and selectedYil are set
        // directly, because the spinners' first callbacks are skipped and would not set them.
        selectedAy = Calendar.getInstance().get(Calendar.MONTH) + 1;
        aySpinner.setSelection(Calendar.getInstance().get(Calendar.MONTH), false);
        selectedYil = Calendar.getInstance().get(Calendar.YEAR);
        // The year index is the year minus 2015, the reverse of the year listener's mapping.
        yilSpinner.setSelection(selectedYil - 2015, false);

        // Initial fill for the current month; it runs the same steps that the spinner listeners
        // run on later changes.
        personel = functions.personelAylikOzetOlustur(DatabaseConnectionFactory.getHelper(getContext()), personel, (selectedAy < 10 ? ("0" + selectedAy) : ("" + selectedAy)), selectedYil);
        TextView dialogHeader = personelIslemDetayiView.findViewById(R.id.personel_islem_detayi_dialog_header);
        dialogHeader.setText(personel.getAdSoyad());

        ((TextView) personelIslemDetayiView.findViewById(R.id.onceki_aydan_devir)).setText(nf.format(personel.getOncekiAydanDevir()));
        ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_yevmiye)).setText(nf.format(personel.getToplamYevmiye()));
        ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_mesai)).setText(nf.format(personel.getToplamMesai()));
        ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_ekkazanc)).setText(nf.format(personel.getToplamEkkazanc()));
        ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_odeme)).setText(nf.format(personel.getToplamOdeme()));
        ((TextView) personelIslemDetayiView.findViewById(R.id.toplam_kesinti)).setText(nf.format(personel.getToplamKesinti()));
        ((TextView) personelIslemDetayiView.findViewById(R.id.sonraki_aya_devir)).setText(nf.format(personel.getSonrakiAyaDevir()));
        ((TextView) personelIslemDetayiView.findViewById(R.id.alacak)).setText(nf.format(personel.getToplamAlacak()));
        ((TextView) personelIslemDetayiView.findViewById(R.id.aylik_toplam)).setText(nf.format(personel.aylikKazancToplami()));
        LinearLayout isOzetiLayout = personelIslemDetayiView.findViewById(R.id.is_ozeti_layout);
        LinearLayout islemlerLayout = personelIslemDetayiView.findViewById(R.id.islemler_layout);

        isOzetiLayout.removeAllViews();
        islemlerLayout.removeAllViews();

        for (PersonelOzetEnum isOzetEnum : personel.isOzetiGetir().values()) {
            View isOzetiRow = layoutInflater.inflate(R.layout.personel_is_ozeti_row, null, false);
            ((TextView) isOzetiRow.findViewById(R.id.alinan_is_isim)).setText(isOzetEnum.getAciklama());
            ((TextView) isOzetiRow.findViewById(R.id.tamgun)).setText(isOzetEnum.getYevmiyeTamgun().toString());
            ((TextView) isOzetiRow.findViewById(R.id.yarimgun)).setText(isOzetEnum.getYevmiyeYarimgun().toString());
            ((TextView) isOzetiRow.findViewById(R.id.mesai)).setText(isOzetEnum.getMesai().toString());

            isOzetiLayout.addView(isOzetiRow);
        }

        HashMap<String, List<PersonelOzetEnum>> islemler = personel.islemleriGetir(getContext());
        String ayVeYil = "." + ((selectedAy < 10) ? ("0" + selectedAy) : ("" + selectedAy)) + "." + selectedYil;
        Double aylikToplam = 0D;
        Double genelToplam = personel.getOncekiAydanDevir();
        Boolean ayirac = true;
        // Same day-by-day walk and running totals as in the spinner listeners.
        for (int gun = 1; gun < MAX_DAY_OF_MONTH + 1; gun++) {

            ayirac = true;

            String tarih = ((gun < 10) ? ("0" + gun) : ("" + gun)) + ayVeYil;
            try {
                tarih = sdf.format(sdformat.parse(tarih));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (islemler.containsKey(tarih)) {
                for (PersonelOzetEnum islem : islemler.get(tarih)) {
                    View islemRow = layoutInflater.inflate(R.layout.personel_islemler_row, null, false);
                    if (ayirac) {
                        ayirac = false;
                        ((RelativeLayout) islemRow.findViewById(R.id.ayirac)).setVisibility(View.VISIBLE);
                        ((TextView) islemRow.findViewById(R.id.ayirac_tarih)).setText(tarih);
                    }
                    aylikToplam += islem.getTutar();
                    genelToplam += islem.getTutar();
                    ((TextView) islemRow.findViewById(R.id.islem_isim)).setText(islem.getAciklama());
                    ((TextView) islemRow.findViewById(R.id.islem_tutar)).setText(nf.format(islem.getTutar()));
                    ((TextView) islemRow.findViewById(R.id.aylik_toplam)).setText(nf.format(aylikToplam));
                    ((TextView) islemRow.findViewById(R.id.genel_toplam)).setText(nf.format(genelToplam));

                    islemlerLayout.addView(islemRow);
                }
            }
        }

        ImageButton printTransaction = personelIslemDetayiView.findViewById(R.id.print_transaction);
        printTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The summary is reloaded for the spinner month before the report is built,
                // because calendar navigation may have swapped personel for another month. A tap
                // while a report is showing does nothing, and the else branch handles the first
                // report.
                personel = functions.personelAylikOzetOlustur(DatabaseConnectionFactory.getHelper(getContext()), personel, (selectedAy < 10 ? ("0" + selectedAy) : ("" + selectedAy)), selectedYil);
                if (reportDialog != null) {
                    if (!reportDialog.isShowing()) {
                        reportDialog = reportCreator.personelHesapRaporuOlustur(personel, selectedAy, selectedYil);
                        reportDialog.getWindow().setGravity(Gravity.TOP);
                        reportDialog.show();
                    }
                } else {
                    reportDialog = reportCreator.personelHesapRaporuOlustur(personel, selectedAy, selectedYil);
                    reportDialog.getWindow().setGravity(Gravity.TOP);
                    reportDialog.show();
                }
            }
        });

        // The calendar subclass supplies the day markers and the click details. Both read the
        // shared personel, so what they show depends on which month was loaded last.
        CustomCalendar customCalendar = new CustomCalendar(getActivity(), personelIslemDetayiView) {

            @Override
            public List<Gun> modifyGunListesi(List<Gun> gunListesi) {

                // Calendar.MONTH is zero-based, so one is added for the helper and for the query
                // text. The day objects keep the zero-based month, which is why the test below
                // compares with month - 1.
                int month = getCalendar().get(Calendar.MONTH) + 1;
                int year = getCalendar().get(Calendar.YEAR);
                Calendar cal = Calendar.getInstance();

                // After the first pass, every call reloads personel for the month the calendar
                // shows, which also changes the data that the monthly view's other handlers read.
                if (!PersonelFragment.this.firstTime) {
                    personel = functions.personelAylikOzetOlustur(DatabaseConnectionFactory.getHelper(PersonelFragment.this.getContext()), personel, (month < 10 ? ("0" + month) : ("" + month)), year);
                } else {
                    PersonelFragment.this.firstTime = false;
                }
                // Only days of the displayed month get markers; grid days from other months are
                // left as they are.
                for (int k = 0; k < gunListesi.size(); k++) {
                    if (gunListesi.get(k).getAy() == (month - 1)) {
                        // Records are matched by day of month alone, because the month check comes
                        // from the day object. Each kind stops at its first match, and ekkazanc
                        // and kesinti records set the same flag.
                        for (int i = 0; i < personel.getYevmiyeler().size(); i++) {
                            cal.setTime(personel.getYevmiyeler().get(i).getTarih());
                            if (gunListesi.get(k).getAyinGunu().equals(cal.get(Calendar.DAY_OF_MONTH))) {
                                gunListesi.get(k).setYevmiyeVar(true);
                                // The first yevmiye record on the day decides the full-day flag.
                                gunListesi.get(k).setTamgun(personel.getYevmiyeler().get(i).getTamGun());
                                break;
                            }
                        }

                        for (int i = 0; i < personel.getMesailer().size(); i++) {
                            cal.setTime(personel.getMesailer().get(i).getTarih());
                            if (gunListesi.get(k).getAyinGunu().equals(cal.get(Calendar.DAY_OF_MONTH))) {
                                gunListesi.get(k).setMesaiVar(true);
                                break;
                            }
                        }

                        for (int i = 0; i < personel.getEkkazanclar().size(); i++) {
                            cal.setTime(personel.getEkkazanclar().get(i).getTarih());
                            if (gunListesi.get(k).getAyinGunu().equals(cal.get(Calendar.DAY_OF_MONTH))) {
                                gunListesi.get(k).setEkKazancKesintiVar(true);
                                break;
                            }
                        }

                        for (int i = 0; i < personel.getKesintiler().size(); i++) {
                            cal.setTime(personel.getKesintiler().get(i).getTarih());
                            if (gunListesi.get(k).getAyinGunu().equals(cal.get(Calendar.DAY_OF_MONTH))) {
                                gunListesi.get(k).setEkKazancKesintiVar(true);
                                break;
                            }
                        }

                        for (int i = 0; i < personel.getOdemeler().size(); i++) {
                            cal.setTime(personel.getOdemeler().get(i).getTarih());
                            if (gunListesi.get(k).getAyinGunu().equals(cal.get(Calendar.DAY_OF_MONTH))) {
                                gunListesi.get(k).setOdemeVar(true);
                                break;
                            }
                        }

                        // BosGun rows are read straight from the table with SQLite strftime on the
                        // month and year; for example, month 3 gives the text 03/ followed by the
                        // year. The query runs once for every day of the displayed month. If it
                        // fails, the list stays empty and no day gets the flag.
                        List<BosGun> bosGunler = new ArrayList<>();

                        try {
                            bosGunler = DatabaseConnectionFactory.getHelper(PersonelFragment.this.getContext()).getDao(BosGun.class).queryBuilder().where()
                                    .raw("strftime('%m/%Y',tarih)='" + (month < 10 ? ("0" + month) : ("" + month)) + "/" + year + "' ").query();
                        } catch (SQLException se) {
                            se.printStackTrace();
                        }

                        for (int i = 0; i < bosGunler.size(); i++) {
                            cal.setTime(bosGunler.get(i).getTarih());
                            if (gunListesi.get(k).getAyinGunu().equals(cal.get(Calendar.DAY_OF_MONTH))) {
                                gunListesi.get(k).setBosgunVar(true);
                                break;
                            }
                        }
                    }
                }
                return gunListesi;
            }

            @Override
            public void onGunClicked(AdapterView<?> adapterView, View view, int i, long l) {

                // Collects every record of the shared personel whose day and month both equal the
                // clicked day's. Both sides use zero-based months, so records from another month
                // with the same day number are left out.
                Calendar cal = Calendar.getInstance();
                List<Object> detaylar = new ArrayList<Object>();
                Gun gunTiklandi = getGunListesi().get(i);
                for (int j = 0; j < personel.getYevmiyeler().size(); j++) {
                    cal.setTime(personel.getYevmiyeler().get(j).getTarih());
                    if (gunTiklandi.getAyinGunu().equals(cal.get(Calendar.DAY_OF_MONTH)) && gunTiklandi.getAy().equals(cal.get(Calendar.MONTH))) {
                        detaylar.add(personel.getYevmiyeler().get(j));
                    }
                }
                for (int j = 0; j < personel.getMesailer().size(); j++) {
                    cal.setTime(personel.getMesailer().get(j).getTarih());
                    if (gunTiklandi.getAyinGunu().equals(cal.get(Calendar.DAY_OF_MONTH)) && gunTiklandi.getAy().equals(cal.get(Calendar.MONTH))) {
                        detaylar.add(personel.getMesailer().get(j));
                    }
                }
                for (int j = 0; j < personel.getEkkazanclar().size(); j++) {
                    cal.setTime(personel.getEkkazanclar().get(j).getTarih());
                    if (gunTiklandi.getAyinGunu().equals(cal.get(Calendar.DAY_OF_MONTH)) && gunTiklandi.getAy().equals(cal.get(Calendar.MONTH))) {
                        detaylar.add(personel.getEkkazanclar().get(j));
                    }
                }
                for (int j = 0; j < personel.getKesintiler().size(); j++) {
                    cal.setTime(personel.getKesintiler().get(j).getTarih());
                    if (gunTiklandi.getAyinGunu().equals(cal.get(Calendar.DAY_OF_MONTH)) && gunTiklandi.getAy().equals(cal.get(Calendar.MONTH))) {
                        detaylar.add(personel.getKesintiler().get(j));
                    }
                }
                for (int j = 0; j < personel.getOdemeler().size(); j++) {
                    cal.setTime(personel.getOdemeler().get(j).getTarih());
                    if (gunTiklandi.getAyinGunu().equals(cal.get(Calendar.DAY_OF_MONTH)) && gunTiklandi.getAy().equals(cal.get(Calendar.MONTH))) {
                        detaylar.add(personel.getOdemeler().get(j));
                    }
                }

                List<BosGun> bosGunler = new ArrayList<>();

                try {
                    // The BosGun query matches the full date as dd/mm/yyyy, turning the day's
                    // zero-based month into a one-based, two-digit month.
                    bosGunler = DatabaseConnectionFactory.getHelper(PersonelFragment.this.getContext()).getDao(BosGun.class).queryBuilder().where()
                            .raw("strftime('%d/%m/%Y',tarih)='" + (gunTiklandi.getAyinGunu() < 10 ? ("0" + gunTiklandi.getAyinGunu()) : ("" + gunTiklandi.getAyinGunu())) + "/" + (gunTiklandi.getAy() + 1 < 10 ? ("0" + (gunTiklandi.getAy() + 1)) : ("" + (gunTiklandi.getAy() + 1))) + "/" + gunTiklandi.getYil() + "' ").query();
                } catch (SQLException se) {
                    se.printStackTrace();
                }
                System.out.println((gunTiklandi.getAyinGunu() < 10 ? ("0" + gunTiklandi.getAyinGunu()) : ("" + gunTiklandi.getAyinGunu())) + "/" + (gunTiklandi.getAy() < 10 ? ("0" + gunTiklandi.getAy()) : ("" + gunTiklandi.getAy())) + "/" + gunTiklandi.getYil());
                for (BosGun bosgun : bosGunler) {
                    detaylar.add(bosgun);
                }

                AbsListView detayListView = personelIslemDetayiView.findViewById(R.id.list_calendar_detail);
                // A new adapter is set on every click, which replaces the details of the
                // previously clicked day.
                detayListView.setAdapter(new CustomCalendarDetailAdapter(PersonelFragment.this.getActivity(), detaylar));
            }
        };

        SimpleDateFormat sdf = new SimpleDateFormat(Consts.DATE_FORMAT);

        // Only a close button is added; the view holds all other controls itself.
        dialogBuilder.setView(personelIslemDetayiView).setNegativeButton(getResources().getString(R.string.kapat), null);
        // Cleared whether or not the calendar used the flag, so every later day-list pass reloads
        // data for its month.
        firstTime = false;
        // The dialog is only created here; the click handlers set its gravity and show it.
        personelIslemleriDialog = dialogBuilder.create();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with the activity's name in the message, so attaching
            // fails right away.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to the activity it has left.
        mListener = null;
    }

    public void setEmptyText(CharSequence emptyText) {
        // Works only after onCreateView has set the active list, and only when that list's empty
        // view is a TextView; the list of those who left is not changed.
        View emptyView = mListViewAktif.getEmptyView();

        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }

    /**
     * Callback that the hosting activity must implement; it receives a record id.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Long id);
    }
}
