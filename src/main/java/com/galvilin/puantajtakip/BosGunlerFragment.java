/*
 * Shows the current calendar year's BosGun records in a list and lets the user add, edit, search
 * and delete them, with each change written through the database helper's BosGun DAO. onCreate
 * loads the year's records into bosGunListesi and the adapter. onCreateView wires the add button,
 * the search box, a long press that stores the chosen row in bosGun, and a context menu that edits
 * or deletes that row. assignBosGunFormDialog builds the form into bosGunDialog, prefilled from
 * bosGun or blank when bosGun is null, and its save button runs validateBosGunView before writing
 * and reloading the list. Validation rejects a date that already has conflicting full-day or
 * half-day Yevmiye or BosGun entries.
 */
package com.galvilin.puantajtakip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvilin.puantajtakip.adapters.BosGunAdapter;
import com.galvilin.puantajtakip.components.DatePickerDialogG;
import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.BosGun;
import com.galvilin.puantajtakip.objects.Yevmiye;
import com.galvilin.puantajtakip.settings.Consts;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BosGunlerFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private boolean mEditing = false;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private View bosGunView;
    private AbsListView mListView;
    private BosGunAdapter mAdapter;
    private SearchView bosGunSearch;
    /**
     * The form dialog most recently built by assignBosGunFormDialog; the save handler and
     * validateBosGunView look up the form fields through it, so it must be assigned before either
     * runs.
     */
    private AlertDialog bosGunDialog;
    /**
     * Rows for the current year in the same order as the adapter, newest date first; the
     * long-click handler indexes it by list position, so it has to be reloaded whenever the
     * adapter's contents are replaced.
     */
    private List<BosGun> bosGunListesi=new ArrayList<>();
    /**
     * The record the form and context menu act on: set by a long press, cleared by the add button.
     * Null means saving creates a new record, and validation then has no own id to exclude.
     */
    private BosGun bosGun;
    private View mView;
    private Spinner yilSpinner, aySpinner;
    private int selectedYil,selectedAy;
    private ArrayAdapter<String> yilDataAdapter,ayDataAdapter;
    private DecimalFormat nf = new DecimalFormat("#,##0.00");
    private DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("tr", "TR"));
    /**
     * Used both to show a date in the form's tarih field and to parse it back, so the text written
     * and the text read stay in one pattern.
     */
    private SimpleDateFormat dateFormat=new SimpleDateFormat(Consts.DATE_FORMAT);


    public BosGunlerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BosGunlerFragment.
     */
    @SuppressWarnings("JavaDoc")
    public static BosGunlerFragment newInstance(String param1, String param2) {
        // The two strings travel in the arguments bundle and are read back in onCreate.
        BosGunlerFragment fragment = new BosGunlerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        try {
            symbols.setDecimalSeparator(Consts.ONDALIK_AYIRAC);
            symbols.setGroupingSeparator(Consts.BINLIK_AYIRAC);
            nf.setDecimalFormatSymbols(symbols);
            // Loads only rows whose year, taken by SQLite strftime('%Y', tarih), equals the
            // device's current year, sorted by tarih descending. If the query throws,
            // bosGunListesi keeps its empty initial list and the adapter below starts empty.
            bosGunListesi=DatabaseConnectionFactory.getHelper(getContext()).getDao(BosGun.class).queryBuilder().orderBy("tarih",false).
                    where().raw("strftime('%Y',tarih)='"+ Calendar.getInstance().get(Calendar.YEAR)+"'").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Built here rather than in onCreateView, so the same adapter and its data are reattached
        // each time the view is recreated.
        mAdapter = new BosGunAdapter(getActivity(), bosGunListesi);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_bos_gunler, container, false);
        mListView = mView.findViewById(R.id.list_bosgun);
        mListView.setAdapter(mAdapter);

        // Single choice lets onItemLongClick highlight the pressed row with setItemChecked.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        ImageButton bosGunEkleButton=mView.findViewById(R.id.bosgun_ekle_button);
        bosGunEkleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the selection makes assignBosGunFormDialog show a blank form with
                // today's date and makes the save handler create a new record.
                bosGun=null;
                assignBosGunFormDialog();
                bosGunDialog.getWindow().setGravity(Gravity.TOP);
                bosGunDialog.show();
            }
        });

        bosGunSearch=mView.findViewById(R.id.bosgun_search_view);
        bosGunSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus; filtering already happens on every text change
                // below.
                bosGunSearch.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                try {
                    // Reruns the current-year query with an added LIKE on aciklama, so typing
                    // "bay" keeps rows whose description contains "bay" anywhere. An empty query
                    // gives "%%", which matches every row and restores the full year's list.
                    bosGunListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(BosGun.class).queryBuilder().orderBy("tarih",false).where().
                            raw("strftime('%Y',tarih)='"+ Calendar.getInstance().get(Calendar.YEAR)+"'").
                            and().like("aciklama", "%" + query + "%").query();
                    mAdapter.changeList(bosGunListesi);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });

        // The context menu opens on a long press of a row; that press first goes through
        // onItemLongClick, which fills bosGun before this listener reads it.
        registerForContextMenu(mListView);
        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The header uses bosGun, which the long-click handler set for the row under the
                // finger just before the menu is created.
                menu.setHeaderTitle(bosGun.getAciklama());
                menu.add(Menu.NONE, v.getId(), Menu.NONE, R.string.guncelle);//groupId, itemId, order, title
                menu.add(Menu.NONE, v.getId(), Menu.NONE, R.string.sil);

                // Item 0 is the update entry added first above; item 1 is delete.
                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // A new form is built only when none is showing, so repeated menu taps do
                        // not stack a second dialog on top of an open one.
                        if (bosGunDialog != null) {
                            if (!bosGunDialog.isShowing()) {
                                assignBosGunFormDialog();
                                bosGunDialog.getWindow().setGravity(Gravity.TOP);
                                bosGunDialog.show();
                            }
                        } else {
                            assignBosGunFormDialog();
                            bosGunDialog.getWindow().setGravity(Gravity.TOP);
                            bosGunDialog.show();
                        }

                        return true;
                    }
                });

                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(getResources().getString(R.string.bos_gun_siliniyor))
                                .setMessage(getResources().getString(R.string.uyari_bosgun_silme))
                                .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // The record leaves the adapter's list, the list
                                            // the long click reads, and the database.
                                            mAdapter.remove(bosGun);
                                            bosGunListesi.remove(bosGun);
                                            DatabaseConnectionFactory.getHelper(getContext()).getDao(BosGun.class).delete(bosGun);
                                            // Reassigning the adapter makes the list view redraw
                                            // without the removed row.
                                            mListView.setAdapter(mAdapter);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.hayir), null)
                                .show();

                        return true;
                    }
                });
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view,
                                           int position, long id) {
                // The row is marked checked so the user can see which record the coming context
                // menu acts on.
                mListView.setItemChecked(position, true);
                bosGun = bosGunListesi.get(position);
                // Returning false leaves the long press unconsumed, so the system goes on to build
                // the context menu for this row.
                return false;
            }
        });
        return mView;
    }


    //    Bos gun kaydetme penceresini olusturur.
    private AlertDialog assignBosGunFormDialog() {
        // Each call inflates a fresh form and replaces bosGunDialog; the positive button's real
        // handler is attached only once the dialog is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        bosGunView = getActivity().getLayoutInflater().inflate(R.layout.bosgun_form, null, false);
        DatePickerDialogG pickerDialog=new DatePickerDialogG(bosGunView.getContext(),bosGunView,R.id.tarih);
        pickerDialog.temizleButonuKaldir();
        // With a selected record, its description, formatted date and full-day or half-day choice
        // are copied into the form; otherwise only the date is set, to today.
        if (bosGun != null) {//Gun secildiginden varolan verileri form ekrana basiyoruz
            // update degerler araligi burada atamayı yapiyoruz
            ((EditText) bosGunView.findViewById(R.id.aciklama)).setText(bosGun.getAciklama());
            ((EditText) bosGunView.findViewById(R.id.tarih)).setText(dateFormat.format(bosGun.getTarih()));
            ((RadioButton) bosGunView.findViewById(R.id.tamgun)).setChecked(bosGun.getTamGun());
            ((RadioButton) bosGunView.findViewById(R.id.yarimgun)).setChecked(!bosGun.getTamGun());
        } else{
            ((EditText) bosGunView.findViewById(R.id.tarih)).setText(dateFormat.format(Calendar.getInstance().getTime()));
        }
        functions.fillAutoCompleteData(getActivity(),DatabaseConnectionFactory.getHelper(getContext()),(AutoCompleteTextView)bosGunView.findViewById(R.id.aciklama),BosGun.class,"bosgun","aciklama");
        // The positive button gets a null listener here because a listener passed to the builder
        // would close the dialog on every tap, even when validation fails.
        builder.setView(bosGunView)
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);

        bosGunDialog = builder.create();

        // Replacing the shown positive button's click listener keeps the dialog open on failed
        // validation; only the cancel() after a successful save closes it.
        bosGunDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button button = bosGunDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(validateBosGunView()) {
                            // A blank form from the add button has no record yet, so one is
                            // created; when editing, the existing object is changed in place and
                            // keeps its id.
                            if (bosGun == null)//Update edilmiyorsa yeni bos gun nesnesi ayarla
                            {
                                bosGun = new BosGun();
                            }
                            bosGun.setAciklama(((EditText) bosGunDialog.findViewById(R.id.aciklama)).getText().toString());
                            try {
                                // If parsing fails, the error is only printed and the record keeps
                                // its previous date (none for a new record), and the save still
                                // goes ahead.
                                bosGun.setTarih(dateFormat.parse(((EditText) bosGunDialog.findViewById(R.id.tarih)).getText().toString()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            int checkedButtonId = ((RadioGroup)bosGunDialog.findViewById(R.id.tamgun_radio_group)).getCheckedRadioButtonId();
                            // Any checked button other than tamgun, including none, stores the
                            // record as a half day.
                            bosGun.setTamGun(checkedButtonId== R.id.tamgun);
                            try {
                                // createOrUpdate inserts when the record has no matching id yet
                                // and updates the existing row otherwise, so the same call serves
                                // both add and edit.
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(BosGun.class).createOrUpdate(bosGun);
                                // The list is reloaded from the database with the same
                                // current-year filter as onCreate, which also drops any search
                                // filter typed earlier.
                                bosGunListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(BosGun.class).queryBuilder().orderBy("tarih",false)
                                        .where().raw("strftime('%Y',tarih)='"+ Calendar.getInstance().get(Calendar.YEAR)+"'").query();
                                mAdapter.clear();
                                mAdapter.addAll(bosGunListesi);
                                mAdapter.notifyDataSetChanged();
                                // Reached only after a successful write; on an SQLException the
                                // dialog stays open with the user's input.
                                bosGunDialog.cancel();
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
     * Returns false and marks the date field when it is empty; otherwise it queries the chosen day
     * and shows the first matching warning in the uyari view. Checks are tried in order and the
     * first hit wins: a full-day Yevmiye, another full-day BosGun, both half-day Yevmiye and
     * half-day BosGun, one personnel with exactly two half-day Yevmiye, one half-day BosGun while
     * the form says full day, then two half-day BosGun.
     */
    private boolean validateBosGunView() {
        boolean valid = true;
        try {
            // An empty date only swaps the field's background to the alert style; the warning text
            // is left as it was.
            if (((EditText) bosGunDialog.findViewById(R.id.tarih)).getText().toString().trim().equals("")){
                ((EditText) bosGunDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background_alert);
                valid = false;
            } else {
                ((EditText) bosGunDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background);
                // o tarih için varolan yevmiye ve bos gun kayitlarini kontrol et. var ise uygun uyari veriyoruz
                TextView uyariTV=bosGunDialog.findViewById(R.id.uyari);
                // Dates are compared as dd-MM-yyyy text on both sides, so a stored tarih with any
                // time of day still matches the day typed in the form.
                List<Yevmiye> yevmiyeListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(Yevmiye.class).queryBuilder().where().
                        raw("strftime('%d-%m-%Y',tarih)='"+ new SimpleDateFormat("dd-MM-yyyy").format(dateFormat.parse(((EditText) bosGunDialog.findViewById(R.id.tarih)).getText().toString()))+"' and tamGun=1 ").query();

                List<Yevmiye> yevmiyeListesiYarimGun = DatabaseConnectionFactory.getHelper(getContext()).getDao(Yevmiye.class).queryBuilder().where().
                        raw("strftime('%d-%m-%Y',tarih)='"+ new SimpleDateFormat("dd-MM-yyyy").format(dateFormat.parse(((EditText) bosGunDialog.findViewById(R.id.tarih)).getText().toString()))+"' and tamGun=0 ").query();

                List<BosGun> bosGunlerListesi = new ArrayList<>();
                List<BosGun> bosGunlerListesiYarimGun = new ArrayList<>();
                // When editing, the record's own id is excluded, so saving an unchanged record
                // does not count its own day as a conflict.
                if (bosGun != null) {
                    bosGunlerListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(BosGun.class).queryBuilder().where().
                            raw("strftime('%d-%m-%Y',tarih)='"+ new SimpleDateFormat("dd-MM-yyyy").format(dateFormat.parse(((EditText) bosGunDialog.findViewById(R.id.tarih)).getText().toString()))+"' and tamGun=1 and id<>" + bosGun.getId() + " ").query();
                    bosGunlerListesiYarimGun = DatabaseConnectionFactory.getHelper(getContext()).getDao(BosGun.class).queryBuilder().where().
                            raw("strftime('%d-%m-%Y',tarih)='"+ new SimpleDateFormat("dd-MM-yyyy").format(dateFormat.parse(((EditText) bosGunDialog.findViewById(R.id.tarih)).getText().toString()))+"' and tamGun=0 and id<>" + bosGun.getId() + " ").query();
                } else {
                    bosGunlerListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(BosGun.class).queryBuilder().where().
                            raw("strftime('%d-%m-%Y',tarih)='"+ new SimpleDateFormat("dd-MM-yyyy").format(dateFormat.parse(((EditText) bosGunDialog.findViewById(R.id.tarih)).getText().toString()))+"' and tamGun=1 ").query();
                    bosGunlerListesiYarimGun = DatabaseConnectionFactory.getHelper(getContext()).getDao(BosGun.class).queryBuilder().where().
                            raw("strftime('%d-%m-%Y',tarih)='"+ new SimpleDateFormat("dd-MM-yyyy").format(dateFormat.parse(((EditText) bosGunDialog.findViewById(R.id.tarih)).getText().toString()))+"' and tamGun=0 ").query();
                }

                if (yevmiyeListesi.size()>0){
                    valid=false;
                    uyariTV.setText(getContext().getString(R.string.uyari_bosgun_yevmiye_tamgun));
                    uyariTV.setVisibility(View.VISIBLE);
                }
                else if (bosGunlerListesi.size()>0){
                    valid = false;
                    uyariTV.setText(getContext().getString(R.string.uyari_bosgun_bosgun_tamgun));
                    uyariTV.setVisibility(View.VISIBLE);
                }
                else if(yevmiyeListesiYarimGun.size()>0 && bosGunlerListesiYarimGun.size()>0){
                    valid = false;
                    uyariTV.setText(getContext().getString(R.string.uyari_bosgun_yevmiye_yarimgun_bosgun_yarimgun));
                    uyariTV.setVisibility(View.VISIBLE);
                }
                // ayni gun içinde ayni personele 2 yarimgun yevmiye varsa müsaade etmiyoruz
                else if(yevmiyeListesiYarimGun.size()>0){
                    // For each half-day Yevmiye, counts the half-day Yevmiye of the same personnel
                    // id that day. For example, two half-day rows for one person give a count of 2
                    // and the save is refused. Once this branch is taken, the half-day BosGun
                    // checks below are skipped.
                    for (Yevmiye sabit:yevmiyeListesiYarimGun){
                        int yevmiyeSayisi=0;
                        for (Yevmiye degisken:yevmiyeListesiYarimGun){
                            if(degisken.getPersonel().getId().equals(sabit.getPersonel().getId())){
                                yevmiyeSayisi++;
                            }
                        }
                        if(yevmiyeSayisi==2){
                            valid = false;
                            uyariTV.setText(getContext().getString(R.string.uyari_bosgun_yevmiye_yarimgun_iki_tane));
                            uyariTV.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
                // eger yarimgun bos gun varsa ama kaydedilen kayit yarimgun degilse yine yanlis yevmiye verile bilir uyarisi
                else if(bosGunlerListesiYarimGun.size()==1 ){
                    // With one other half-day BosGun on that day, a half-day record is accepted
                    // and a full-day record is refused.
                    if(((RadioGroup)bosGunDialog.findViewById(R.id.tamgun_radio_group)).getCheckedRadioButtonId()== R.id.tamgun){
                        valid = false;
                        uyariTV.setText(getContext().getString(R.string.uyari_bosgun_bosgun_yarimgun_var));
                        uyariTV.setVisibility(View.VISIBLE);
                    }
                }
                else if(bosGunlerListesiYarimGun.size()==2 ){
                    valid = false;
                    uyariTV.setText(getContext().getString(R.string.uyari_bosgun_bosgun_yarimgun_iki_tane));
                    uyariTV.setVisibility(View.VISIBLE);
                }
                else {
                    // No rule matched, so a warning left from an earlier attempt is hidden.
                    uyariTV.setVisibility(View.GONE);
                }


            }

        } catch (SQLException e) {
            // A failed lookup counts as invalid, so nothing is saved while the conflicts cannot be
            // checked.
            valid = false;
            e.printStackTrace();
        } catch (ParseException e) {
            // A date the form pattern cannot parse also counts as invalid.
            e.printStackTrace();
            valid=false;
        }

        return valid;
    }

    /**
     * Forwards the Uri to the host activity only while it is attached; after onDetach the call
     * does nothing.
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
            // The cast fails here if the host activity does not implement
            // OnFragmentInteractionListener, and the rethrown exception names that activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference makes onButtonPressed do nothing once the fragment has left its
        // activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the Uri it receives.
         */
        void onFragmentInteraction(Uri uri);
    }

}
