/*
 * Runs a daily attendance screen for recording who worked on which job. A date field, a spinner of
 * active jobs and a full/half-day spinner decide two things: which staff can still get a wage
 * entry for that date, and which entries already exist. Every change of date, job or day type, and
 * every add or delete, goes through updateLists. That method reloads the day's wage entries, days
 * off and active staff from the database, filters the staff and regroups the entries by job. When
 * no active job exists, touching the job spinner opens a form that creates one.
 */
package com.galvilin.puantajtakip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.galvilin.puantajtakip.adapters.CustomPagerAdapter;
import com.galvilin.puantajtakip.adapters.ExpandableYevmiyeAdapter;
import com.galvilin.puantajtakip.adapters.PersonelAdapter;
import com.galvilin.puantajtakip.components.DatePickerDialogG;
import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.enums.CustomPagerEnum;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.AlinanIs;
import com.galvilin.puantajtakip.objects.BosGun;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.objects.Yevmiye;
import com.galvilin.puantajtakip.settings.Consts;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PuantajFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PuantajFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PuantajFragment extends Fragment {
    /**
     * Argument keys shared by newInstance, which writes them into the arguments bundle, and
     * onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Format of the text in the date field; it is used both to write today's date into the field
     * and to parse it back in every listener.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(Consts.DATE_FORMAT);
    /**
     * Date form used in the updateLists queries, where it is compared with SQLite
     * strftime('%d/%m/%Y', tarih). A day only matches if this format renders dates the same way.
     */
    private SimpleDateFormat dataDateFormat = new SimpleDateFormat(Consts.DATA_DATE_FORMAT);

    private View mView;
    private EditText dateText;
    /**
     * Add-job dialog, built lazily by assignAlinanIslerEkleDialog; it stays null until the job
     * spinner is first touched while no active job exists.
     */
    private AlertDialog alinanIslerDialog;
    /**
     * Job that new entries are written for and that the filter compares against. When no active
     * job exists, it holds a new AlinanIs whose id is null, and updateLists then empties the
     * available staff list.
     */
    private AlinanIs selectedAlinanIs;
    /**
     * True for full day (spinner position 0), false for half day. It sets the day type of new
     * entries and changes how updateLists filters staff.
     */
    private Boolean tamgunYarimgun = true;
    private ArrayAdapter<Personel> uygunPersonelAdapter;
    private ExpandableYevmiyeAdapter puantajGirilenPersonelAdapter;
    private ArrayAdapter<String> alinanIslerDataAdapter;
    private ArrayAdapter<String> tamgunYarimgunDataAdapter;

    private List<AlinanIs> alinanIsListesi = new ArrayList<>();
    private List<Yevmiye> yevmiyeListesi;
    private List<BosGun> bosgunListesi;
    /**
     * Staff who can still be given an entry for the chosen date, job and day type. The add button
     * reads it by checked position, so its order must match the adapter's order.
     */
    private List<Personel> uygunPersonelListesi;
    private List<Personel> puantajGirilenPersonelListesi;
    /**
     * Wage entries of the chosen day grouped by job; index i matches the header at index i in
     * yevmiyeGroupHeaderList.
     */
    private List<List<Yevmiye>> yevmiyeGroupList;
    private List<String> yevmiyeGroupHeaderList;
    /**
     * Maps a flat list position in the entered-entries list to its {group, child} pair, so the
     * delete button can turn checked flat positions back into entries.
     */
    private HashMap<Integer, Integer[]> secilenYevmiyelerHashmap = new HashMap<>();
    /**
     * Weekday labels indexed by Calendar.DAY_OF_WEEK minus 1, so index 0 is Sunday.
     */
    private List<TextView> haftaninGunleri = new ArrayList<>();
    private TextView bosgunView;
    private Spinner alinanIslerSpinner;
    private Spinner tamgunYarimgunSpinner;
    private ExpandableListView puantajGirilenPersonelListView;
    private AbsListView uygunPersonelListView;
    private FloatingActionButton puantajEkleFab;
    private FloatingActionButton puantajSilFab;
    private View alinanIslerView;


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public PuantajFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PuantajFragment.
     */
    public static PuantajFragment newInstance(String param1, String param2) {
        // Stores both strings in the arguments bundle so onCreate can restore them into mParam1
        // and mParam2.
        PuantajFragment fragment = new PuantajFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only present when the fragment was made through newInstance; otherwise
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_puantaj, container, false);

        bosgunView = mView.findViewById(R.id.bosgun);
        dateText = mView.findViewById(R.id.date_text);
        // The text is set before the watcher below is added, so this first value does not trigger
        // updateLists.
        dateText.setText(dateFormat.format(Calendar.getInstance().getTime()));

        dateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change in the date field, typed or made through the picker, reloads
                // every list for the new date before the weekday labels are restyled.
                updateLists();

                // The watcher is registered before the labels are added further down, so this
                // guard skips restyling while the list is empty.
                if (haftaninGunleri.isEmpty()) return;

                Calendar cal = Calendar.getInstance();
                try {
                    // If parsing fails, cal keeps the current time, so today's weekday is the one
                    // shown in bold.
                    cal.setTime(dateFormat.parse(dateText.getText().toString().trim()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Bolds only the label of the parsed date's weekday. For example, a Monday gives
                // DAY_OF_WEEK 2, so index 1 (haftanin_gunu_1) is bold and the other six are
                // normal.
                for (int i=0;i<7;i++) {
                    if (cal.get(Calendar.DAY_OF_WEEK)-1==i) {
                        haftaninGunleri.get(i).setTypeface(null, Typeface.BOLD);
                    }
                    else {
                        haftaninGunleri.get(i).setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        });

        // The Sunday label is added first so that list index = DAY_OF_WEEK - 1; haftanin_gunu_1 to
        // _6 then fall at indexes 1 to 6, Monday to Saturday.
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_7));
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_1));
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_2));
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_3));
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_4));
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_5));
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_6));

        // The watcher only reacts to later edits, so today's weekday is bolded here once at
        // creation.
        haftaninGunleri.get(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1).setTypeface(null, Typeface.BOLD);

        // The picker is given the layout and the date field id. The arrow buttons below only call
        // the picker; the lists are refreshed by the date field's text watcher.
        final DatePickerDialogG datePicker = new DatePickerDialogG(getContext(), mView, R.id.date_text);
        datePicker.temizleButonuKaldir();
        datePicker.setMaxDate(Calendar.getInstance().getTime());

        ImageButton nextDay = mView.findViewById(R.id.next_day);
        nextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.nextDay();
            }
        });

        ImageButton prevDay = mView.findViewById(R.id.prev_day);
        prevDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.prevDay();
            }
        });

        // Only jobs with aktif set to true are offered. On a database error the field keeps its
        // initial empty list, and the spinner shows the add-job prompt.
        try {
            alinanIsListesi = DatabaseConnectionFactory.getHelper(getContext()).
                    getDao(AlinanIs.class).queryBuilder().where().eq("aktif", true).query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        alinanIslerSpinner = mView.findViewById(R.id.alinan_isler_spinner);
        List<String> listAlinanIslerSpinner = new ArrayList<String>();

        for (int i = 0; i < alinanIsListesi.size(); i++) {
            listAlinanIslerSpinner.add(alinanIsListesi.get(i).getTanim());
        }

        // With no active jobs, the spinner gets one prompt item, and the selected job becomes an
        // AlinanIs with no id, which updateLists treats as "no job".
        if (listAlinanIslerSpinner.size() == 0) {
            listAlinanIslerSpinner.add(getResources().getString(R.string.alinan_is_ekle));
            selectedAlinanIs = new AlinanIs();
        } else {
            selectedAlinanIs = alinanIsListesi.get(0);
        }

        alinanIslerDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listAlinanIslerSpinner);
        alinanIslerDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        alinanIslerSpinner.setAdapter(alinanIslerDataAdapter);
        alinanIslerSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only while no active job exists is the touch taken over. Returning true consumes
                // it, so the add-job form opens at the top of the screen instead of the dropdown.
                // A new dialog is built when none exists or the previous one is closed, so each
                // opening starts with an empty form.
                if (alinanIsListesi.size() == 0) {
                    if (alinanIslerDialog == null) {
                        assignAlinanIslerEkleDialog();
                        alinanIslerDialog.getWindow().setGravity(Gravity.TOP);
                        alinanIslerDialog.show();
                        return true;
                    }

                    if (!alinanIslerDialog.isShowing()) {
                        assignAlinanIslerEkleDialog();
                        alinanIslerDialog.getWindow().setGravity(Gravity.TOP);
                        alinanIslerDialog.show();
                        return true;
                    }
                }

                return false;
            }
        });

        alinanIslerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions line up with alinanIsListesi only when real jobs exist; the
                // single prompt item at position 0 has no matching job, so it is ignored.
                if (alinanIsListesi.size() > 0) {
                    selectedAlinanIs = alinanIsListesi.get(position);
                    updateLists();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tamgunYarimgunSpinner = mView.findViewById(R.id.tamgun_yarimgun_spinner);
        List<String> listTamgunYarimgun = new ArrayList<String>();
        listTamgunYarimgun.add(getResources().getString(R.string.tam_gun));
        listTamgunYarimgun.add(getResources().getString(R.string.yarim_gun));
        tamgunYarimgunDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listTamgunYarimgun);
        tamgunYarimgunDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tamgunYarimgunSpinner.setAdapter(tamgunYarimgunDataAdapter);
        tamgunYarimgunSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    tamgunYarimgun = true;
                } else {
                    tamgunYarimgun = false;
                }

                updateLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Two pager pages, one for entering wage entries and one for deleting them; each enum
        // pairs a title string with the id of the page view.
        List<CustomPagerEnum> customPagerEnumValues = new ArrayList<CustomPagerEnum>();

        customPagerEnumValues.add(new CustomPagerEnum(R.string.yevmiye_gir,R.id.puantaj_yevmiye_gir));
        customPagerEnumValues.add(new CustomPagerEnum(R.string.yevmiye_sil,R.id.puantaj_yevmiye_sil));

        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(getActivity(),mView,customPagerEnumValues);

        ViewPager viewPager = mView.findViewById(R.id.fragment_puantaj_pager);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = mView.findViewById(R.id.fragment_puantaj_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // At this point the adapters are still null, so updateLists only loads the lists; the
        // adapters below are then built from those lists.
        updateLists();

        uygunPersonelAdapter = new PersonelAdapter(getActivity(), uygunPersonelListesi);
        puantajGirilenPersonelAdapter = new ExpandableYevmiyeAdapter(getActivity(), yevmiyeGroupList, yevmiyeGroupHeaderList);

        uygunPersonelListView = mView.findViewById(R.id.list_uygun_personel);
        uygunPersonelListView.setAdapter(uygunPersonelAdapter);
        uygunPersonelListView.setEmptyView(mView.findViewById(R.id.list_uygun_personel_empty_text));
        //Set the listview so that it allows multiple selections.
        uygunPersonelListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        puantajGirilenPersonelListView = mView.findViewById(R.id.list_puantaj_girilen_personel);
        puantajGirilenPersonelListView.setAdapter(puantajGirilenPersonelAdapter);
        puantajGirilenPersonelListView.setEmptyView(mView.findViewById(R.id.list_puantaj_girilen_personel_empty_text));
        //Set the listview so that it allows multiple selections.
        puantajGirilenPersonelListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // The add button is only visible while at least one available person is checked. The FAB
        // is assigned further down, but that happens before any click can occur.
        uygunPersonelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (uygunPersonelListView.getCheckedItemCount()>0) {
                    puantajEkleFab.setVisibility(View.VISIBLE);
                }
                else {
                    puantajEkleFab.setVisibility(View.INVISIBLE);
                }
            }
        });

        puantajGirilenPersonelListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child rows are checked by flat position, so the group and child pair is stored
                // in the map when the row is checked and removed when it is unchecked. The delete
                // button relies on that map.
                int flatPos = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                parent.setItemChecked(flatPos, !parent.isItemChecked(flatPos));
                if (parent.isItemChecked(flatPos)) {
                    secilenYevmiyelerHashmap.put(flatPos, new Integer[]{groupPosition,childPosition});
                }
                else {
                    secilenYevmiyelerHashmap.remove(flatPos);
                }

                if (puantajGirilenPersonelListView.getCheckedItemCount()>0) {
                    puantajSilFab.setVisibility(View.VISIBLE);
                }
                else {
                    puantajSilFab.setVisibility(View.INVISIBLE);
                }

                // Returning true marks the click as handled, so the toggle above is the only
                // selection logic applied.
                return true;
            }
        });

        puantajEkleFab = mView.findViewById(R.id.puantaj_ekle);
        puantajEkleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys are positions in uygunPersonelListesi. valueAt can be false for positions
                // that were unchecked again, so those are skipped.
                SparseBooleanArray checked = uygunPersonelListView.getCheckedItemPositions();

                for (int i = 0; i < checked.size(); i++) {

                    if (checked.valueAt(i)) {
                        Yevmiye y = new Yevmiye();
                        Personel p = uygunPersonelListesi.get(checked.keyAt(i));

                        // Each person is saved separately; a parse or database failure for one is
                        // printed and the loop continues with the next.
                        try {
                            y.setAlinanIs(selectedAlinanIs);
                            y.setTamGun(tamgunYarimgun);
                            y.setPersonel(p);
                            y.setTarih(dateFormat.parse(dateText.getText().toString().trim()));
                            if (tamgunYarimgun) {
                                y.setTutar(p.getYevmiye());
                            }
                            else {
                                // A half day is half the personnel's daily wage, rounded half-up
                                // to two decimals. For example, 175.25 / 2 = 87.625, which is
                                // stored as 87.63. valueOf reads the half as it is written, so
                                // 100.05 / 2 gives 50.03, not the 50.02 of its binary value.
                                y.setTutar(BigDecimal.valueOf(p.getYevmiye()/2.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                            }
                            DatabaseConnectionFactory.getHelper(getContext()).getDao(Yevmiye.class).create(y);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // After saving, choices are cleared and updateLists reloads. A person given a full
                // day drops off the list; a half-day person drops off for this job and for a
                // second half day.
                uygunPersonelListView.clearChoices();
                updateLists();
            }
        });

        puantajSilFab = mView.findViewById(R.id.puantaj_sil);
        puantajSilFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked flat position is looked up in secilenYevmiyelerHashmap for its
                // {group, child} pair, which then selects the entry in yevmiyeGroupList to delete.
                SparseBooleanArray checked = puantajGirilenPersonelListView.getCheckedItemPositions();

                for (int i = 0; i < checked.size(); i++) {
                    System.out.println(checked.size()+"-"+checked.keyAt(i)+"-"+checked.valueAt(i));

                    if (checked.valueAt(i)) {
                            try {
                                Yevmiye y = yevmiyeGroupList.get(secilenYevmiyelerHashmap.get(checked.keyAt(i))[0]).get(secilenYevmiyelerHashmap.get(checked.keyAt(i))[1]);
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(Yevmiye.class).delete(y);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                    }
                }

                puantajGirilenPersonelListView.clearChoices();
                updateLists();

                // Deletions can remove groups, so expansion follows the header list rebuilt by
                // updateLists.
                for (int i = 0; i < yevmiyeGroupHeaderList.size(); i++) {
                    puantajGirilenPersonelListView.expandGroup(i);
                }
            }
        });

        // Runs again now that the adapters and both FABs exist, so the lists are shown and the
        // FABs start hidden.
        updateLists();

        return mView;
    }

    /**
     * Rebuilds all screen state for the date in the field. It loads the day's entries and days off
     * and the staff with no exit date, decides whether the day is fully or half blocked, and
     * removes staff who cannot take the chosen day type. It then groups the entries by job. A date
     * parse or database failure skips the rest, so lists and views keep their previous contents.
     */
    private void updateLists() {
        try {
            yevmiyeListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(Yevmiye.class).queryBuilder().where().raw("strftime('%d/%m/%Y',tarih) = '"+dataDateFormat.format(dateFormat.parse(dateText.getText().toString().trim()))+"'").query();
            bosgunListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(BosGun.class).queryBuilder().where().raw("strftime('%d/%m/%Y',tarih)='"+dataDateFormat.format(dateFormat.parse(dateText.getText().toString().trim()))+"' ").query();
            uygunPersonelListesi = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "cikisTarihi is null", "p.cikisTarihi is null");

            Boolean tamgunDolu = false;
            Boolean yarimgunDolu = false;
            String bosGunAciklama = "";

            // Days off set the flags. A full day off, or a half day off under the selected
            // full-day type, blocks the day (tamgunDolu); a half day off under the half-day type
            // only sets yarimgunDolu. For example, one half day off with "yarım gün" selected
            // gives yarimgunDolu = true and keeps the staff list.
            for(BosGun bosGun : bosgunListesi)
            {
                if (bosGun.getTamGun()) {
                    tamgunDolu = true;
                }
                else {
                    //eger yarimgünden sonra bosgun girilmis ise o gün geçilir. birden fazla yarimgun ilave edilmişse exception olur, tamgun dolu yapar.
                    if (bosgunListesi.size()==2 && tamgunDolu==false) {
                        tamgunDolu = true;
                    }
                    else {
                        if (tamgunYarimgun) {
                            tamgunDolu = true;
                        }
                        else {
                            yarimgunDolu = true;
                        }
                    }
                }

                // Descriptions of several days off are joined with the satir_ayiraci string; the
                // view is hidden when there are none.
                if (!bosGunAciklama.equals("")) {
                    bosGunAciklama += getContext().getString(R.string.satir_ayiraci);
                }

                bosGunAciklama += getContext().getString(R.string.bosgun) + " - " + (bosGun.getTamGun() ? getContext().getString(R.string.tam_gun) : getContext().getString(R.string.yarim_gun)) + " - " + bosGun.getAciklama();
            }

            if (!bosGunAciklama.equals("")) {
                bosgunView.setText(bosGunAciklama);
                bosgunView.setVisibility(View.VISIBLE);
            }
            else {
                bosgunView.setText(bosGunAciklama);
                bosgunView.setVisibility(View.GONE);
            }

            // The placeholder job has a null id, so nobody can be added until a real job exists.
            if (selectedAlinanIs.getId()==null) {
                uygunPersonelListesi.clear();
            }
            else {
                if (tamgunDolu) {
                    uygunPersonelListesi.clear();
                }
                else {
                    // For each existing entry, the matching person is looked for. Full-day
                    // selection removes anyone with any entry. Half-day selection removes a person
                    // whose entry is for this job or is a full day, or who already has a half-day
                    // entry or falls on a half day off; otherwise the person is marked
                    // half-filled. For example, half-day entries on jobs A and B leave that person
                    // off the list for job C. Each removal is followed by break, so the loop never
                    // reads past a shifted index.
                    for (int i = 0; i < yevmiyeListesi.size(); i++) {
                        for (int k = 0; k < uygunPersonelListesi.size(); k++) {
                            if (uygunPersonelListesi.get(k).getId().equals(yevmiyeListesi.get(i).getPersonel().getId())) {
                                if (tamgunYarimgun) { //bütün gün secilmişse kişi listeden çıkartılır
                                    uygunPersonelListesi.remove(k);
                                    break;
                                }
                                else {
                                    if (yevmiyeListesi.get(i).getAlinanIs().getId().equals(selectedAlinanIs.getId()) ||
                                            yevmiyeListesi.get(i).getTamGun()) { // Ayni is için veya tam gün için seçilmiş ise kişi listeden çıkartılır
                                        uygunPersonelListesi.remove(k);
                                        break;
                                    }

                                    if (uygunPersonelListesi.get(k).getYarimgunDolu() || yarimgunDolu) {
                                        uygunPersonelListesi.remove(k);
                                        break;
                                    }
                                    else {
                                        uygunPersonelListesi.get(k).setYarimgunDolu(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            yevmiyeGroupList = new ArrayList<>();
            yevmiyeGroupHeaderList = new ArrayList<>();
            puantajGirilenPersonelListesi = new ArrayList<>();

            // Groups entries by a "id-tanim" key of their job. Groups appear in the order their
            // first entry is found, so entries for jobs 5, 3, 5 give two groups, [5, 3], with two
            // entries in the first.
            for (int i = 0; i < yevmiyeListesi.size(); i++) {
                int ind = -1;
                for (int g = 0; g < yevmiyeGroupHeaderList.size(); g++) {
                    if (yevmiyeGroupHeaderList.get(g).equals(yevmiyeListesi.get(i).getAlinanIs().getId()+"-"+yevmiyeListesi.get(i).getAlinanIs().getTanim())) {
                        ind = g;
                    }
                }

                if (ind==-1) {
                    yevmiyeGroupHeaderList.add(yevmiyeListesi.get(i).getAlinanIs().getId()+"-"+yevmiyeListesi.get(i).getAlinanIs().getTanim());
                    yevmiyeGroupList.add(new ArrayList<Yevmiye>());
                    ind = yevmiyeGroupHeaderList.size()-1;
                }

                yevmiyeGroupList.get(ind).add(yevmiyeListesi.get(i));

                puantajGirilenPersonelListesi.add(yevmiyeListesi.get(i).getPersonel());
            }

            // The adapter is null only during the first call from onCreateView. Later calls refill
            // both adapters, hide both FABs, clear the checks and expand every group.
            if (uygunPersonelAdapter!=null) {
                uygunPersonelAdapter.clear();
                uygunPersonelAdapter.addAll(uygunPersonelListesi);
                uygunPersonelAdapter.notifyDataSetChanged();
                uygunPersonelListView.setEmptyView(mView.findViewById(R.id.list_uygun_personel_empty_text));

                puantajGirilenPersonelAdapter.updateData(yevmiyeGroupList, yevmiyeGroupHeaderList);
                puantajGirilenPersonelAdapter.notifyDataSetChanged();
                puantajGirilenPersonelListView.setEmptyView(mView.findViewById(R.id.list_puantaj_girilen_personel_empty_text));

                puantajEkleFab.setVisibility(View.INVISIBLE);
                puantajSilFab.setVisibility(View.INVISIBLE);

                uygunPersonelListView.clearChoices();
                puantajGirilenPersonelListView.clearChoices();

                for (int i = 0; i < yevmiyeGroupHeaderList.size(); i++) {
                    puantajGirilenPersonelListView.expandGroup(i);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the add-job dialog into alinanIslerDialog; the caller shows that field. The positive
     * button gets a null listener here and its real handler in onShow, so a failed validation
     * leaves the dialog open.
     */
    private AlertDialog assignAlinanIslerEkleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(alinanIslerView = getActivity().getLayoutInflater().inflate(R.layout.alinan_is_form, null, false))
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);

        alinanIslerDialog = builder.create();
        alinanIslerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alinanIslerDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On save, the job is created, active jobs are reloaded and the spinner
                        // items are rebuilt. The first active job is selected, which need not be
                        // the new one. The dialog is then cancelled and the lists refreshed. On a
                        // database error the dialog stays open.
                        if (validateAlinanIsView()) {
                            AlinanIs a = new AlinanIs();
                            a.setTanim(((EditText) (alinanIslerDialog.findViewById(R.id.alinan_is_tanim))).getText().toString());
                            a.setIsVerenAdi(((EditText) (alinanIslerDialog.findViewById(R.id.alinan_is_isveren_adi))).getText().toString());
                            a.setIsVerenTel(((EditText) (alinanIslerDialog.findViewById(R.id.alinan_is_isveren_tel))).getText().toString());
                            a.setAciklama(((EditText) (alinanIslerDialog.findViewById(R.id.alinan_is_aciklama))).getText().toString());

                            try {
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIs.class).create(a);
                                alinanIsListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIs.class).queryBuilder().where().eq("aktif", true).query();

                                alinanIslerDataAdapter.clear();
                                List<String> listAlinanIslerSpinner = new ArrayList<String>();

                                for (int i = 0; i < alinanIsListesi.size(); i++) {
                                    listAlinanIslerSpinner.add(alinanIsListesi.get(i).getTanim());
                                }

                                if (listAlinanIslerSpinner.size() == 0) {
                                    listAlinanIslerSpinner.add(getResources().getString(R.string.alinan_is_ekle));
                                    selectedAlinanIs = new AlinanIs();
                                } else {
                                    selectedAlinanIs = alinanIsListesi.get(0);
                                }

                                alinanIslerDataAdapter.addAll(listAlinanIslerSpinner);
                                alinanIslerDataAdapter.notifyDataSetChanged();

                                alinanIslerDialog.cancel();

                                updateLists();



                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

        return builder.create();
    }

    /**
     * Only the job name is required. A blank or whitespace-only name gets the alert background; a
     * filled one gets the normal background again.
     */
    private boolean validateAlinanIsView() {
        boolean valid = true;
        if (((EditText) (alinanIslerDialog.findViewById(R.id.alinan_is_tanim))).getText().toString().trim().equals("")) {
            ((EditText) (alinanIslerDialog.findViewById(R.id.alinan_is_tanim))).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        }
        else {
            ((EditText) (alinanIslerDialog.findViewById(R.id.alinan_is_tanim))).setBackgroundResource(R.drawable.edit_text_background);
        }

        return valid;
    }

    /**
     * Forwards the uri to the host activity only while it is attached, because onDetach sets the
     * listener to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement the listener fails here with a
        // ClassCastException naming the activity.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
