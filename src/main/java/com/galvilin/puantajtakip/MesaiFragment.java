/*
 * A screen for recording and removing per-person hour entries (Mesai rows) for one chosen date.
 * The user picks a date, an active AlinanIs from a spinner and an hour count from 1 to 24. The
 * screen then shows the people who have no Mesai row on that date, and it groups that date's
 * existing rows by their AlinanIs. Checking people and pressing the add button stores one Mesai
 * each, with amount = hourly rate × hours. Checking grouped rows and pressing the delete button
 * removes them. updateLists is the shared hub: each change of date, job or hour count, and each
 * add, delete or new job, re-reads the database and refills both adapters from the fields
 * selectedAlinanIs, mesaiSaat and the date text.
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
import com.galvilin.puantajtakip.adapters.ExpandableMesaiAdapter;
import com.galvilin.puantajtakip.adapters.PersonelAdapter;
import com.galvilin.puantajtakip.components.DatePickerDialogG;
import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.enums.CustomPagerEnum;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.AlinanIs;
import com.galvilin.puantajtakip.objects.Mesai;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.settings.Consts;
import com.j256.ormlite.stmt.Where;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The host activity must implement OnFragmentInteractionListener, because onAttach casts the
 * activity to it.
 */
public class MesaiFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private View mView = null;
    private FloatingActionButton mesaiEkleFab;
    private FloatingActionButton mesaiSilFab;

    private AbsListView uygunPersonelListView;
    private ExpandableListView mesaiGirilenPersonelListView;
    private ArrayAdapter<Personel> uygunPersonelAdapter;
    private ExpandableMesaiAdapter mesaiGirilenPersonelAdapter;

    private List<Personel> uygunPersonelListesi;
    private List<Personel> mesaiGirilenPersonelListesi;
    private List<Mesai> mesaiListesi;
    private List<List<Mesai>> mesaiGroupList;
    private List<String> mesaiGroupHeaderList;
    private EditText dateText;

    /**
     * dateFormat renders and parses the text in date_text. dataDateFormat must give the same text
     * as SQLite's strftime('%d/%m/%Y') on the tarih column, or the day filter in updateLists
     * matches nothing.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(Consts.DATE_FORMAT);
    private SimpleDateFormat dataDateFormat = new SimpleDateFormat(Consts.DATA_DATE_FORMAT);
    private DecimalFormat df = new DecimalFormat("#.##");

    private Spinner alinanIslerSpinner;
    private AlertDialog alinanIslerDialog;
    private View alinanIslerView;
    private ArrayAdapter<String> alinanIslerDataAdapter;

    private List<AlinanIs> alinanIsListesi = new ArrayList<>();
    /**
     * Holds the job that new rows are tied to. When no active job exists, it is a fresh AlinanIs
     * whose id is null, and updateLists reads that as "no job" and empties the list of people who
     * can be added.
     */
    private AlinanIs selectedAlinanIs;

    private Spinner mesaiSaatSpinner;
    private ArrayAdapter<String> mesaiSaatDataAdapter;

    /**
     * Maps the flat list position of each checked child row to {groupPosition, childPosition}. The
     * delete button uses it to find the Mesai behind a checked position in mesaiGroupList.
     */
    private HashMap<Integer,Integer[]> secilenMesailerHashmap = new HashMap<>();


    /**
     * Hours used for new rows. The hour spinner sets it to position + 1 and also uses it to
     * compute each row's amount.
     */
    private Integer mesaiSaat = 4;
    private List<TextView> haftaninGunleri = new ArrayList<>();

    public MesaiFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings as fragment arguments so that they survive re-creation, and onCreate
     * restores them.
     */
    public static MesaiFragment newInstance(String param1, String param2) {
        MesaiFragment fragment = new MesaiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_mesai, container, false);

        dateText = mView.findViewById(R.id.date_text);
        // The text is set before the watcher below is added. At this point selectedAlinanIs is
        // still null, and updateLists would fail on its getId call if the watcher fired now.
        dateText.setText(dateFormat.format(Calendar.getInstance().getTime()));

        dateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the date text re-queries the database before the weekday labels are
                // restyled.
                updateLists();
                if(!haftaninGunleri.isEmpty()) {
                    Calendar cal = Calendar.getInstance();
                    try {
                        // If the text does not parse, cal keeps the current time, so today's label
                        // is the one shown in bold.
                        cal.setTime(dateFormat.parse(dateText.getText().toString().trim()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < 7; i++) {
                        // DAY_OF_WEEK - 1 maps Sunday (1) to index 0 and Wednesday (4) to index 3.
                        // So on a Wednesday only haftaninGunleri.get(3), the haftanin_gunu_3 view,
                        // is set to bold.
                        if ((cal.get(Calendar.DAY_OF_WEEK) - 1) == i) {
                            haftaninGunleri.get(i).setTypeface(null, Typeface.BOLD);
                        } else {
                            haftaninGunleri.get(i).setTypeface(null, Typeface.NORMAL);
                        }
                    }
                }
            }
        });
        // Index 0 holds the view with id haftanin_gunu_7 because Calendar.DAY_OF_WEEK is 1 for
        // Sunday, so DAY_OF_WEEK - 1 gives 0 for Sunday and 6 for Saturday. Keep this add order in
        // step with that mapping. A rebuilt view replaces the old view's labels.
        haftaninGunleri.clear();
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_7));
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_1));
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_2));
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_3));
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_4));
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_5));
        haftaninGunleri.add(mView.findViewById(R.id.haftanin_gunu_6));

        // Marks today on first display, since the watcher does not run for the initial text.
        haftaninGunleri.get(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1).setTypeface(null, Typeface.BOLD);
        // The picker is bound to the date_text view by id. Its next and previous day buttons are
        // wired just below, and its upper limit is today.
        final DatePickerDialogG datePicker = new DatePickerDialogG(getContext(), mView, R.id.date_text);

        datePicker.temizleButonuKaldir();
        datePicker.setMaxDate(Calendar.getInstance().getTime());

        ((ImageButton) mView.findViewById(R.id.next_day)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.nextDay();
            }
        });
        ((ImageButton) mView.findViewById(R.id.prev_day)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.prevDay();
            }
        });

        try {
            // Only jobs whose aktif column is true are offered. On SQLException the list keeps its
            // empty initial value, so the spinner falls back to the single add prompt.
            alinanIsListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIs.class).queryBuilder().where().eq("aktif", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        alinanIslerSpinner = mView.findViewById(R.id.alinan_isler_spinner);
        List<String> alinanIslerItemList = new ArrayList<>();

        // Spinner positions line up one to one with alinanIsListesi, which the selection listener
        // relies on when it indexes by position.
        for(int i = 0; i < alinanIsListesi.size(); i++){
            alinanIslerItemList.add(alinanIsListesi.get(i).getTanim());
        }

        // With no active jobs, the spinner shows one prompt item and selectedAlinanIs gets no id,
        // so nothing can be added until a job exists.
        if(alinanIslerItemList.size() == 0){
            alinanIslerItemList.add(getResources().getString(R.string.alinan_is_ekle));
            selectedAlinanIs = new AlinanIs();
        }else{
            selectedAlinanIs = alinanIsListesi.get(0);
        }

        alinanIslerDataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, alinanIslerItemList);
        alinanIslerDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        alinanIslerSpinner.setAdapter(alinanIslerDataAdapter);

        // While no active job exists, a touch opens the new job form instead of the dropdown, and
        // returning true consumes the touch. Each opening builds the form again through
        // assignAlinanIslerEkleDialog. If the form is already showing, false lets the touch pass
        // on.
        alinanIslerSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(alinanIsListesi.size() == 0) {
                    if (alinanIslerDialog == null) {
                        assignAlinanIslerEkleDialog();
                        alinanIslerDialog.getWindow().setGravity(Gravity.TOP);
                        alinanIslerDialog.show();
                        return true;
                    } else if (!alinanIslerDialog.isShowing()) {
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
                // Without jobs, position 0 is the prompt text and not an index into
                // alinanIsListesi, so the selection is ignored.
                if(alinanIsListesi.size()>0) {
                    selectedAlinanIs = alinanIsListesi.get(position);
                    updateLists();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Mesai Saat Spinner Reference
        mesaiSaatSpinner = mView.findViewById(R.id.mesai_saat_spinner);
        List<String> mesaiSaatItemList = new ArrayList<>();

        // Builds 24 items, from 1 to 24 followed by the mesai_saat suffix. Item position p
        // therefore means p + 1 hours, so position 3 gives 4.
        for(int i = 1; i < 25; i++) {
            mesaiSaatItemList.add(i+getResources().getString(R.string.mesai_saat));
        }
        mesaiSaatDataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, mesaiSaatItemList);
        mesaiSaatDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mesaiSaatSpinner.setAdapter(mesaiSaatDataAdapter);

        mesaiSaatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mesaiSaat = (position+1);
                updateLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Two tabs, one for the entry page (mesai_gir) and one for the delete page (mesai_sil),
        // both paged inside fragment_mesai_pager.
        List<CustomPagerEnum> enumList = new ArrayList<>();
        enumList.add(new CustomPagerEnum(R.string.mesai_gir, R.id.mesai_gir));
        enumList.add(new CustomPagerEnum(R.string.mesai_sil, R.id.mesai_sil));

        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(getActivity(), mView, enumList);
        ViewPager viewPager = mView.findViewById(R.id.fragment_mesai_pager);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = mView.findViewById(R.id.fragment_mesai_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // This first pass fills uygunPersonelListesi, mesaiGroupList and mesaiGroupHeaderList so
        // the adapters below can be built from them. The adapters are still null here, so the view
        // refresh part is skipped.
        updateLists();

        uygunPersonelAdapter = new PersonelAdapter(getActivity(), uygunPersonelListesi);
        mesaiGirilenPersonelAdapter = new ExpandableMesaiAdapter(getActivity(), mesaiGroupList, mesaiGroupHeaderList);


        uygunPersonelListView = mView.findViewById(R.id.list_uygun_personel);
        uygunPersonelListView.setAdapter(uygunPersonelAdapter);
        uygunPersonelListView.setEmptyView(mView.findViewById(R.id.list_uygun_personel_empty_text));
        // Multiple choice lets several people be checked at once. The add button reads the checked
        // positions as indices into uygunPersonelListesi.
        uygunPersonelListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        mesaiGirilenPersonelListView = mView.findViewById(R.id.list_mesai_girilen_personel);
        mesaiGirilenPersonelListView.setAdapter(mesaiGirilenPersonelAdapter);
        mesaiGirilenPersonelListView.setEmptyView(mView.findViewById(R.id.list_mesai_girilen_personel_empty_text));
        mesaiGirilenPersonelListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // The add button is shown only while at least one person is checked. The button is looked
        // up further down, but clicks can only come after this method has finished.
        uygunPersonelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(uygunPersonelListView.getCheckedItemCount() > 0){
                    mesaiEkleFab.setVisibility(View.VISIBLE);
                }else{
                    mesaiEkleFab.setVisibility(View.INVISIBLE);
                }
            }
        });

        mesaiGirilenPersonelListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Checked state in an ExpandableListView is kept by flat position, so the group
                // and child pair is converted first. The check is then toggled by hand and the
                // pair is recorded for the delete button. Returning true stops default child click
                // handling.
                int flatPos = mesaiGirilenPersonelListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                mesaiGirilenPersonelListView.setItemChecked(flatPos, !parent.isItemChecked(flatPos));
                if(mesaiGirilenPersonelListView.isItemChecked(flatPos)){
                    secilenMesailerHashmap.put(flatPos, new Integer[]{groupPosition,childPosition});
                }else{
                    secilenMesailerHashmap.remove(flatPos);
                }

                if(mesaiGirilenPersonelListView.getCheckedItemCount() > 0){
                    mesaiSilFab.setVisibility(View.VISIBLE);
                }else{
                    mesaiSilFab.setVisibility(View.INVISIBLE);
                }
                return true;
            }
        });

        mesaiEkleFab = mView.findViewById(R.id.mesai_ekle_fab);
        mesaiEkleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SparseBooleanArray can hold entries that are false for rows that were
                // unchecked again, which is why each value is tested. Its keys are positions in
                // uygunPersonelListesi.
                SparseBooleanArray checked = uygunPersonelListView.getCheckedItemPositions();
                for(int i=0;i<checked.size();i++) {
                    System.out.println(checked.size()+"-"+checked.keyAt(i)+"-"+checked.valueAt(i));
                    if(checked.valueAt(i) == true){
                        Mesai mesai = new Mesai();
                        Personel personel = uygunPersonelListesi.get(checked.keyAt(i));
                        try {
                            mesai.setAlinanIs(selectedAlinanIs);
                            mesai.setSaat(mesaiSaat.longValue());
                            mesai.setPersonel(personel);
                            mesai.setTarih(dateFormat.parse(dateText.getText().toString().trim()));
                            // Amount is hourly rate × hours, rounded half up to two decimals. A
                            // rate of 12.5 for 3 hours gives 37.5, and a rate of 10.333 for 3
                            // hours gives 30.999, which is stored as 31.0.
                            mesai.setTutar(new BigDecimal(personel.getMesaiSaatUcreti().doubleValue() * mesaiSaat).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                            // A parse or database failure skips only that person, and the loop
                            // goes on with the remaining checked rows.
                            DatabaseConnectionFactory.getHelper(getContext()).getDao(Mesai.class).create(mesai);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Choices are cleared before the refresh, because the saved people drop out of the
                // list and old positions would point at other people.
                uygunPersonelListView.clearChoices();
                updateLists();
            }
        });

        mesaiSilFab = mView.findViewById(R.id.mesai_sil_fab);
        mesaiSilFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys are flat positions. secilenMesailerHashmap turns each one back into
                // group and child indices of mesaiGroupList, as it was last built by updateLists.
                SparseBooleanArray checked = mesaiGirilenPersonelListView.getCheckedItemPositions();
                for(int j=0;j<checked.size();j++) {
                    if(checked.valueAt(j) == true){
                        try {
                            Mesai mesai = mesaiGroupList.get((secilenMesailerHashmap.get(checked.keyAt(j))[0])).get((secilenMesailerHashmap.get(checked.keyAt(j))[1]));
                            DatabaseConnectionFactory.getHelper(getContext()).getDao(Mesai.class).delete(mesai);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mesaiGirilenPersonelListView.clearChoices();
                updateLists();
                // Expands every group again after the refresh, so all remaining rows stay visible.
                for(int i=0; i < mesaiGroupHeaderList.size(); i++){
                    mesaiGirilenPersonelListView.expandGroup(i);
                }
            }
        });
        // Runs again now that the adapters exist, so both lists, the buttons and group expansion
        // are synced with the database.
        updateLists();
        return mView;
    }

    /**
     * Rebuilds all derived lists for the current date text and selected job, then pushes them into
     * the adapters if those exist. Callers rely on it to reset both buttons to hidden and to clear
     * every check.
     */
    private void updateLists(){
        try {
            Where<Mesai, ?> where = DatabaseConnectionFactory.getHelper(getContext()).getDao(Mesai.class).queryBuilder().where();

            // The filter compares strftime('%d/%m/%Y', tarih) with the shown date reformatted
            // through dataDateFormat. It matches every row on that calendar day whatever its time
            // part, and for every job.
            String tarihFiltresi = "strftime('%d/%m/%Y',tarih) = '"+dataDateFormat.format(dateFormat.parse(dateText.getText().toString().trim()))+"'";
            mesaiListesi = where.raw(tarihFiltresi).query();

            // Candidates are people whose cikisTarihi is null. The second filter uses the alias p
            // for the same column.
            uygunPersonelListesi = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "cikisTarihi is null", "p.cikisTarihi is null");

            // Without a saved job nobody can be added, though that day's existing rows are still
            // listed below.
            if(selectedAlinanIs.getId() == null){
                uygunPersonelListesi.clear();
            }

            // Each Mesai row on this date removes its person from the candidates whatever its job.
            // So a person can get at most one row per day through this screen. The break removes
            // only the first match.
            for(int j = 0; j < mesaiListesi.size(); j++){
                for(int i = 0; i < uygunPersonelListesi.size(); i++){
                    if(uygunPersonelListesi.get(i).getId().equals(mesaiListesi.get(j).getPersonel().getId())){
                        uygunPersonelListesi.remove(i);
                        break;
                    }
                }
            }

            mesaiGroupList = new ArrayList<>();
            mesaiGroupHeaderList = new ArrayList<>();
            mesaiGirilenPersonelListesi = new ArrayList<>();

            // Rows are grouped under the key id + "-" + tanim, with groups in order of first
            // appearance. Example: rows with job ids 3, 5, 3 give the headers "3-…" and "5-…", and
            // group 0 holds the first and third rows.
            for(int i = 0; i < mesaiListesi.size(); i++){
                boolean alinanIsBulundu = false;
                int groupIndex = -1;
                for(int j = 0; j < mesaiGroupHeaderList.size(); j++){
                    if(mesaiGroupHeaderList.get(j).equals(mesaiListesi.get(i).getAlinanIs().getId()+"-"+mesaiListesi.get(i).getAlinanIs().getTanim())){
                        alinanIsBulundu = true;
                        groupIndex = j;
                    }
                }
                if(!alinanIsBulundu){
                    mesaiGroupHeaderList.add(mesaiListesi.get(i).getAlinanIs().getId()+"-"+mesaiListesi.get(i).getAlinanIs().getTanim());
                    mesaiGroupList.add(new ArrayList<Mesai>());
                    groupIndex = mesaiGroupHeaderList.size()-1;
                }
                mesaiGroupList.get(groupIndex).add(mesaiListesi.get(i));
                mesaiGirilenPersonelListesi.add(mesaiListesi.get(i).getPersonel());
            }
            // The null check covers the first call from onCreateView, which runs before the
            // adapters are built.
            if(uygunPersonelAdapter != null) {
                uygunPersonelAdapter.clear();
                uygunPersonelAdapter.addAll(uygunPersonelListesi);
                uygunPersonelAdapter.notifyDataSetChanged();
                // The adapter is refilled through clear and addAll, so the list view keeps the
                // same adapter instance.
                uygunPersonelListView.setEmptyView(mView.findViewById(R.id.list_uygun_personel_empty_text));

                mesaiGirilenPersonelAdapter.updateData(mesaiGroupList, mesaiGroupHeaderList);
                mesaiGirilenPersonelAdapter.notifyDataSetChanged();
                mesaiGirilenPersonelListView.setEmptyView(mView.findViewById(R.id.list_mesai_girilen_personel_empty_text));

                // Positions refer to the data from before the refresh, so the buttons are hidden
                // and all checks are dropped.
                mesaiEkleFab.setVisibility(View.INVISIBLE);
                mesaiSilFab.setVisibility(View.INVISIBLE);

                uygunPersonelListView.clearChoices();
                mesaiGirilenPersonelListView.clearChoices();

                for(int i=0; i < mesaiGroupHeaderList.size(); i++){
                    mesaiGirilenPersonelListView.expandGroup(i);
                }

            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the new job form and stores it in alinanIslerDialog, which the touch handler shows.
     * The positive button gets its listener in onShow rather than through the builder, so a click
     * with invalid input does not close the form on its own.
     */
    private AlertDialog assignAlinanIslerEkleDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alinanIslerView = getActivity().getLayoutInflater().inflate(R.layout.alinan_is_form, null, false);

        alertDialogBuilder.setView(alinanIslerView)
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);

        alinanIslerDialog = alertDialogBuilder.create();

        alinanIslerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button b = alinanIslerDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a valid form is saved. Otherwise validateAlinanIsView has already
                        // marked the empty name field and the form stays open.
                        if (validateAlinanIsView()) {
                            AlinanIs alinanIs = new AlinanIs();
                            alinanIs.setTanim(((EditText) alinanIslerDialog.findViewById(R.id.alinan_is_tanim)).getText().toString());
                            alinanIs.setIsVerenAdi(((EditText) alinanIslerDialog.findViewById(R.id.alinan_is_isveren_adi)).getText().toString());
                            alinanIs.setIsVerenTel(((EditText) alinanIslerDialog.findViewById(R.id.alinan_is_isveren_tel)).getText().toString());
                            alinanIs.setAciklama(((EditText) alinanIslerDialog.findViewById(R.id.alinan_is_aciklama)).getText().toString());
                            try {
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIs.class).create(alinanIs);
                                // After the insert, the active jobs are read again and the spinner
                                // items are rebuilt the same way as in onCreateView. The first
                                // item becomes the selected job, and updateLists refreshes the
                                // lists for it.
                                alinanIsListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIs.class).queryBuilder().where().eq("aktif", true).query();
                                alinanIslerDataAdapter.clear();
                                List<String> alinanIslerItemList = new ArrayList<>();
                                for(int i = 0; i < alinanIsListesi.size(); i++){
                                    alinanIslerItemList.add(alinanIsListesi.get(i).getTanim());
                                }
                                if(alinanIslerItemList.size() == 0){
                                    alinanIslerItemList.add(getResources().getString(R.string.alinan_is_ekle));
                                    selectedAlinanIs = new AlinanIs();
                                }else{
                                    selectedAlinanIs = alinanIsListesi.get(0);
                                }
                                alinanIslerDataAdapter.addAll(alinanIslerItemList);
                                alinanIslerDataAdapter.notifyDataSetChanged();
                                updateLists();
                                // The form closes only after a successful save. On SQLException it
                                // stays open with the entered text.
                                alinanIslerDialog.cancel();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

        return alertDialogBuilder.create();
    }

    /**
     * The name field (alinan_is_tanim) is the only required field. Blank or whitespace-only input
     * gets the alert background and returns false, and any other text restores the normal
     * background.
     */
    private boolean validateAlinanIsView(){
        boolean valid = true;
        if(((EditText) alinanIslerDialog.findViewById(R.id.alinan_is_tanim)).getText().toString().trim().equals("")){
            valid = false;
            ((EditText) alinanIslerDialog.findViewById(R.id.alinan_is_tanim)).setBackgroundResource(R.drawable.edit_text_background_alert);
        }else{
            ((EditText) alinanIslerDialog.findViewById(R.id.alinan_is_tanim)).setBackgroundResource(R.drawable.edit_text_background);
        }
        return valid;
    }

    /**
     * Passes the Uri to the host activity if the fragment is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails fast, with the activity named in
            // the exception message.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops onButtonPressed from calling into a detached activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
