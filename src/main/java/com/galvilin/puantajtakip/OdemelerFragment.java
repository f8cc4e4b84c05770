/*
 * Shows active staff and the payments of one chosen month and year on two tabs, and lets the user
 * add, edit or delete payments through context menus and a form dialog. onCreate loads both lists
 * with updateLists and wraps them in adapters. onCreateView binds the adapters to the list views,
 * wires the month and year spinners (which set selectedOdemeAy and selectedOdemeYil and reload),
 * and builds the tab pager. A tap or long press stores the row's object in personel or odeme, and
 * the context menu handlers read those fields, so a row must be selected before its menu is built.
 * assignOdemeEkleDialog builds the form into odemeDialog, whose save button validates the form,
 * writes the record and reloads both lists.
 */
package com.galvilin.puantajtakip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvilin.puantajtakip.adapters.CustomPagerAdapter;
import com.galvilin.puantajtakip.adapters.OdemeAdapter;
import com.galvilin.puantajtakip.adapters.PersonelAdapter;
import com.galvilin.puantajtakip.components.DatePickerDialogG;
import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.enums.CustomPagerEnum;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.Odeme;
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
import java.util.List;
import java.util.Locale;

public class OdemelerFragment extends Fragment {
    private static final String TAG = "OdemelerFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Month is 1-based (1 to 12) and year is the full year; together they form the date filter in
     * updateLists. Both stay 0 until onCreateView sets them, so the first load in onCreate filters
     * on the string '00-0'.
     */
    private int selectedOdemeAy, selectedOdemeYil;
    private List<Personel> personelListesi;
    private List<Odeme> odemeListesi;
    private ArrayAdapter<Personel> personelAdapter;
    private ArrayAdapter<Odeme> odemeAdapter;
    private SearchView personelSearch;
    /**
     * Always renders two decimals with grouping; onCreate swaps in the separators from Consts
     * before any amount is shown.
     */
    private DecimalFormat nf = new DecimalFormat("#,##0.00");
    private DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("tr", "TR"));

    private AbsListView personelListView, odemeListView;
    private Spinner odemeAySpinner, odemeYilSpinner;
    private ArrayAdapter<String> odemeAyDataAdapter, odemeYilDataAdapter;
    /**
     * Current selections shared by the list listeners, the context menus and the form; a null
     * odeme tells the form to create a new payment instead of editing.
     */
    private Personel personel;
    private Odeme odeme;

    /**
     * Kept in a field so the menu handlers can check whether a form is already showing and so
     * validateOdemeView can reach its fields.
     */
    private AlertDialog odemeDialog;
    private View odemeView, mView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat(Consts.DATE_FORMAT);
    private OnFragmentInteractionListener mListener;

    /**
     * The two strings go into the arguments bundle so they survive fragment re-creation; onCreate
     * reads them back.
     */
    public static OdemelerFragment newInstance(String param1, String param2) {
        OdemelerFragment fragment = new OdemelerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public OdemelerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The separators must be set on nf before any list or form formats an amount.
        try {
            symbols.setDecimalSeparator(Consts.ONDALIK_AYIRAC);
            symbols.setGroupingSeparator(Consts.BINLIK_AYIRAC);
            nf.setDecimalFormatSymbols(symbols);

            // odemeAdapter is still null here, so updateLists only fills the two list fields; the
            // adapters built just below wrap those lists.
            updateLists();

        } catch (Exception e) {
            e.printStackTrace();
        }
        personelAdapter = new PersonelAdapter(getActivity(), personelListesi);
        odemeAdapter = new OdemeAdapter(getActivity(), odemeListesi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_odemeler, container, false);
        personelListView = mView.findViewById(R.id.list_personel);
        personelListView.setAdapter(personelAdapter);

        odemeListView = mView.findViewById(R.id.list_odemeler);
        odemeListView.setAdapter(odemeAdapter);

        odemeAySpinner = mView.findViewById(R.id.odemeler_ay_spinner);
        // Spinner position 0 holds the first entry of Consts.AYLARBUYUK, which is why the listener
        // adds 1 to the position.
        List<String> ayList = new ArrayList<String>(Arrays.asList(Consts.AYLARBUYUK));
        odemeAyDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, ayList);
        // Specify the layout to use when the list of choices appears
        odemeAyDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        odemeAySpinner.setAdapter(odemeAyDataAdapter);
        odemeAySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 2 gives month 3, and updateLists then filters on
                // '03-<year>'.
                selectedOdemeAy = position + 1;
                updateLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        odemeYilSpinner = mView.findViewById(R.id.odemeler_yil_spinner);
        List<String> yilList = new ArrayList<String>();
        // The loop stops before yilSiniri (current year + 1), so if the current year is Y the list
        // holds 2015 through Y, which is Y − 2014 entries.
        int baslangicYili = 2015;
        int yilSiniri = Calendar.getInstance().get(Calendar.YEAR) + 1;
        for (int i = baslangicYili; i < yilSiniri; i++)
            yilList.add("" + i);
        odemeYilDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, yilList);
        // Specify the layout to use when the list of choices appears
        odemeYilDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        odemeYilSpinner.setAdapter(odemeYilDataAdapter);
        odemeYilSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps back to 2015, the reverse of the offset used when the list was
                // built.
                selectedOdemeYil = position + baslangicYili;
                updateLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Presets the current month and year. The setSelection calls also make the spinner
        // listeners fire with the same values, which reloads the lists.
        selectedOdemeAy = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Calendar.MONTH is 0-based, so it equals the spinner position directly, while the stored
        // month needs the +1.
        odemeAySpinner.setSelection(Calendar.getInstance().get(Calendar.MONTH));
        selectedOdemeYil = Calendar.getInstance().get(Calendar.YEAR);
        // The current year minus 2015 is its index in yilList.
        odemeYilSpinner.setSelection(Calendar.getInstance().get(Calendar.YEAR) - baslangicYili);

        personelListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        odemeListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        personelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap records the person and then triggers a long click on the list, so a
                // single tap already opens the add-payment context menu.
                personel = personelListesi.get(position);
                personelListView.performLongClick();
            }
        });

        personelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so the registered context menu
                // still opens.
                personel = personelListesi.get(position);
                personelListView.setItemChecked(position, true);
                return false;
            }
        });

        odemeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the payment that the update and delete menu items will act on.
                odeme = odemeListesi.get(position);
                odemeListView.setItemChecked(position, true);
                return false;
            }
        });

        registerForContextMenu(personelListView);
        registerForContextMenu(odemeListView);

        personelListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The header relies on personel, which the tap and long-click listeners set before
                // this runs.
                menu.setHeaderTitle(personel.getAdSoyad());
                menu.add(Menu.NONE, v.getId(), Menu.NONE, R.string.odeme_ekle);//groupId, itemId, order, title
                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // A new form opens only when none is showing. Clearing odeme makes the
                        // form start blank and makes save create a new Odeme for the selected
                        // person.
                        if (odemeDialog != null) {
                            if (!odemeDialog.isShowing()) {
                                odeme = null;
                                assignOdemeEkleDialog();
                                odemeDialog.getWindow().setGravity(Gravity.TOP);
                                odemeDialog.show();
                            }
                        } else {
                            odeme = null;
                            assignOdemeEkleDialog();
                            odemeDialog.getWindow().setGravity(Gravity.TOP);
                            odemeDialog.show();
                        }
                        return true;
                    }
                });
            }
        });

        odemeListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The header is a resource prefix followed by the selected payment's person name.
                menu.setHeaderTitle(getResources().getString(R.string.esit_odeme) + odeme.getPersonel().getAdSoyad());
                menu.add(Menu.NONE, v.getId(), Menu.NONE, getResources().getString(R.string.guncelle));//groupId, itemId, order, title
                menu.add(Menu.NONE, v.getId(), Menu.NONE, getResources().getString(R.string.sil));//groupId, itemId, order, title

                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Unlike the add path, odeme is kept, so the form is prefilled from it and
                        // save updates that same record.
                        if (odemeDialog != null) {
                            if (!odemeDialog.isShowing()) {
                                assignOdemeEkleDialog();
                                odemeDialog.getWindow().setGravity(Gravity.TOP);
                                odemeDialog.show();
                            }
                        } else {
                            assignOdemeEkleDialog();
                            odemeDialog.getWindow().setGravity(Gravity.TOP);
                            odemeDialog.show();
                        }
                        return true;
                    }
                });

                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Deletion happens only on the positive button; the negative button has no
                        // listener and just closes the prompt. After deleting, the lists are
                        // reloaded from the database.
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(getResources().getString(R.string.odeme_siliniyor))
                                .setMessage(getResources().getString(R.string.uyari_odeme_sil))
                                .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            DatabaseConnectionFactory.getHelper(getContext()).getDao(Odeme.class).delete(odeme);
                                            updateLists();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                })
                                .setNegativeButton(getResources().getString(R.string.hayir), null).show();
                        return true;
                    }
                });
            }
        });

        personelSearch = mView.findViewById(R.id.personel_search_view);
        personelSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus to hide the keyboard; filtering already happens on
                // every text change.
                personelSearch.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Tek tırnaklar SQL ifadesine gömülmeden önce kaçırılıyor.
                    String aranan = newText.replace("'", "''");
                    // The helper takes two filter strings, one on bare columns and one on the
                    // alias p. Both keep only names containing the text and only rows whose
                    // cikisTarihi is null.
                    personelListesi = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()),
                            " adSoyad like '%" + aranan + "%' and cikisTarihi is null ",
                            " p.adSoyad like '%" + aranan + "%' and p.cikisTarihi is null ");

                    // The adapter contents are replaced in place, so the list view needs no new
                    // adapter.
                    personelAdapter.clear();
                    personelAdapter.addAll(personelListesi);
                    personelAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Each entry pairs a title string with the id of a view in this layout; CustomPagerAdapter
        // pages between those views and the TabLayout takes its tabs from the pager.
        List<CustomPagerEnum> tabList = new ArrayList<>();
        tabList.add(new CustomPagerEnum(R.string.personel, R.id.tab_personel));
        tabList.add(new CustomPagerEnum(R.string.odemeler, R.id.tab_odemeler));
        CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(getActivity(), mView, tabList);
        ViewPager mViewPager = mView.findViewById(R.id.fragment_odemeler_pager);
        mViewPager.setAdapter(customPagerAdapter);
        TabLayout tabLayout = mView.findViewById(R.id.fragment_odemeler_tabs);
        tabLayout.setupWithViewPager(mViewPager);
        return mView;
    }

    /**
     * Loads payments whose tarih, formatted with strftime('%m-%Y'), equals the zero-padded month
     * and the year, e.g. month 3 gives '03-<year>' and month 11 gives '11-<year>'. It then loads
     * active staff. The adapters are refreshed only once they exist, and the staff list is reset
     * to the full unfiltered list.
     */
    private void updateLists() {
        try {
            Log.d(TAG, "updateLists: yil:" + selectedOdemeYil+"--Ay:"+selectedOdemeAy);
            odemeListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(Odeme.class).queryBuilder()
                    .where().raw("strftime('%m-%Y',tarih) = '"
                            + ((selectedOdemeAy < 10) ? "0" + selectedOdemeAy : selectedOdemeAy + "")
                            + "-" + selectedOdemeYil + "'").query();
            personelListesi = functions.ozetliPersonelListesiGetir(
                    DatabaseConnectionFactory.getHelper(getContext()),
                    "cikisTarihi is null",
                    "p.cikisTarihi is null");
            if (odemeAdapter != null) {
                Log.d(TAG, "updateLists: odemeListesi.size="+odemeListesi.size());
                odemeAdapter.clear();
                odemeAdapter.addAll(odemeListesi);
                odemeAdapter.notifyDataSetChanged();
                // Shows the empty-text view in place of the list when the month has no payments.
                odemeListView.setEmptyView(mView.findViewById(R.id.list_odemeler_empty_text));
                personelAdapter.clear();
                personelAdapter.addAll(personelListesi);
                personelAdapter.notifyDataSetChanged();

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a fresh form view on every call, so values typed into an earlier form never carry
     * over.
     */
    private AlertDialog assignOdemeEkleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        odemeView = getActivity().getLayoutInflater().inflate(R.layout.odeme_form, null, false);

        // Attaches a date picker to the tarih field with today as the latest date that can be
        // picked.
        new DatePickerDialogG(odemeView.getContext(), odemeView, R.id.tarih).setMaxDate(Calendar.getInstance().getTime());  //Maksimum tarih bugün.

        // With no payment selected, the form shows today's date and the selected person; otherwise
        // it copies the payment's date, person, amount (via nf) and description.
        if (odeme == null) {
            ((EditText) odemeView.findViewById(R.id.tarih)).setText(dateFormat.format(Calendar.getInstance().getTime()));
            ((TextView) odemeView.findViewById(R.id.ad_soyad)).setText(personel.getAdSoyad());
        } else {
            ((EditText) odemeView.findViewById(R.id.tarih)).setText(dateFormat.format(odeme.getTarih()));
            ((TextView) odemeView.findViewById(R.id.ad_soyad)).setText(odeme.getPersonel().getAdSoyad());
            ((TextView) odemeView.findViewById(R.id.tutar)).setText(nf.format(odeme.getTutar()));
            ((TextView) odemeView.findViewById(R.id.aciklama)).setText(odeme.getAciklama());
        }

        // Fills description suggestions from the aciklama values of stored Odeme records.
        functions.fillAutoCompleteData(getActivity(), DatabaseConnectionFactory.getHelper(getContext()),
                (AutoCompleteTextView) odemeView.findViewById(R.id.aciklama), Odeme.class, "odeme", "aciklama");

        ((EditText) odemeView.findViewById(R.id.tutar)).addTextChangedListener(new TextWatcher() {
            // Replacing the text inside afterTextChanged fires the watcher again; this flag makes
            // that nested call do nothing.
            boolean mEditing = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                if (!mEditing) {
                    mEditing = true;

                    // Keeps only digits and reads them as hundredths. Typing 1, 2, 3, 4, 5 gives
                    // "12345", then 123.45, which nf shows with the Consts separators. If no
                    // digits remain, parseDouble throws and the field is cleared.
                    String digits = s.toString().replaceAll("\\D", "");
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
        });
        // The positive button gets no listener here. Its handler is set in onShow, so a failed
        // validation does not close the dialog.
        builder.setView(odemeView)
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);
        odemeDialog = builder.create();
        odemeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = odemeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validateOdemeView()) {
                            // A new payment is bound to the currently selected person; an existing
                            // one keeps its person.
                            if (odeme == null) {
                                odeme = new Odeme();
                                odeme.setPersonel(personel);
                            }
                            try {
                                // The date must match Consts.DATE_FORMAT. For the amount, grouping
                                // separators are removed and the decimal separator becomes '.', so
                                // new Double can parse the text.
                                odeme.setTarih(dateFormat.parse(((EditText) odemeDialog.findViewById(R.id.tarih)).getText().toString()));
                                odeme.setTutar(new Double(((EditText) odemeDialog.findViewById(R.id.tutar)).getText().toString()
                                        .replace("" + Consts.BINLIK_AYIRAC, "").replace("" + Consts.ONDALIK_AYIRAC, ".")) //Para bilgisindeki , sayı formatına çevriliyor.
                                );
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            odeme.setAciklama(((EditText) odemeDialog.findViewById(R.id.aciklama)).getText().toString());

                            try {
                                // createOrUpdate inserts a new record or updates the existing one.
                                // Only on success is the dialog closed and the lists reloaded.
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(Odeme.class).createOrUpdate(odeme);
                                odemeDialog.cancel();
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
     * Checks both fields every time, so each field's alert or normal background is updated even
     * when the first check fails.
     */
    private boolean validateOdemeView() {
        boolean basarili = true;
        if (((EditText) odemeDialog.findViewById(R.id.tarih)).getText().toString().trim().equals("")) {
            ((EditText) odemeDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background_alert);
            basarili = false;
        } else {
            ((EditText) odemeDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background);
        }
        // The formatted zero (nf.format(0)) is treated like an empty amount, so a zero payment
        // cannot be saved.
        if (((EditText) odemeDialog.findViewById(R.id.tutar)).getText().toString().trim().equals("") ||
                ((EditText) odemeDialog.findViewById(R.id.tutar)).getText().toString().trim().equals(nf.format(0))) {
            ((EditText) odemeDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background_alert);
            basarili = false;
        } else {
            ((EditText) odemeDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background);
        }
        return basarili;
    }

    /**
     * Forwards a Uri to the host through the interface captured in onAttach; it does nothing once
     * detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Drops the host reference so the fragment no longer calls a detached activity.
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback the host activity implements to receive a Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
