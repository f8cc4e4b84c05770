/*
 * Builds HTML reports of personnel pay for one month, shows them in a dialog through a WebView,
 * and lets the user print the page or share it as an .html file. The report builders assemble
 * table markup with HtmlStringBuilder, set htmlHeader (which fixes the page width) and
 * reportOrientation, then pass the body to createReportDialog. createReportDialog wraps the body
 * in that header and htmlFooter and stores the result in htmlContent and reportTitle. The dialog's
 * print button calls createWebPrintJob, which reads webView and reportOrientation. Its share
 * button calls ShareReport, which reads htmlContent and reportTitle. Because these fields belong
 * to the instance, the header and orientation must be set before createReportDialog runs, and
 * print or share acts on whatever was built last on this instance.
 */
package com.galvilin.puantajtakip.functions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.enums.HtmlStringBuilder;
import com.galvilin.puantajtakip.enums.PersonelOzetEnum;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.settings.Consts;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * One instance carries the state of the report it built most recently, so building a second report
 * on the same instance replaces the header, orientation, content, title and WebView used by print
 * and share.
 */
public class ReportCreator {

    /**
     * Formats every date shown in the reports. In personelHesapRaporuOlustur it also produces the
     * keys that are looked up in the transaction map, so its pattern must match the pattern the
     * map's keys use.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(Consts.DATE_FORMAT);
    /**
     * Parses only the day strings that personelHesapRaporuOlustur builds itself, which have the
     * form two-digit day, dot, two-digit month, dot, year.
     */
    SimpleDateFormat sdformat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Shows at least one integer digit, groups digits in threes and always prints two decimals.
     * For example, 1234.5 becomes 1, the grouping separator, 234, the decimal separator, then 50.
     */
    private DecimalFormat nf = new DecimalFormat("#,##0.00");
    /**
     * Starts from the Turkish locale, but every builder that formats money overwrites both
     * separators with the Consts values and reapplies them to nf before any amount is written.
     */
    private DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("tr", "TR"));


    /**
     * Set by createReportDialog. ShareReport uses it as the mail subject and as the prefix of the
     * temporary file name.
     */
    String reportTitle;
    /**
     * The complete document, header plus body plus footer. The WebView shows this string and
     * ShareReport writes it to disk, so both show the same markup.
     */
    String htmlContent;
    /**
     * Used for string resources, layout inflation, the print service, the FileProvider authority
     * and starting the share chooser.
     */
    Context mContext;
    /**
     * Assigned only in createReportDialog. createWebPrintJob reads it, so printing works only
     * after a dialog has been built, and it prints the page of the most recent dialog.
     */
    WebView webView;
    /**
     * true means portrait and false means landscape. The builders set it, and createWebPrintJob
     * reads it when it picks the media size.
     */
    private Boolean reportOrientation = true;

    /**
     * Each print request appends its job here, and nothing in this class removes entries, so the
     * list grows with every print on this instance.
     */
    List<PrintJob> mPrintJobs = new ArrayList<>();

    /**
     * Empty until a builder assigns one of the three headers below. createReportDialog prefixes
     * whatever value it holds at call time, so the assignment has to come before that call.
     */
    String htmlHeader ="";

    /**
     * The body is 210 mm wide, the width of an A4 sheet in portrait, centred with margin auto on a
     * grey page so the white sheet stands out on screen. The 10 mm bottom padding leaves space
     * below the last table.
     */
    String htmlHeaderPortrait = "<!DOCTYPE html>\n" +
            "<html style='width:100%;background-color:#A1A1A1;'>\n" +
            "<head>\n" +
            "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>\n" +
            "<title></title>\n" +
            "</head>\n" +
            "<body style='width:210mm;background-color:#FFFFFF;font-size: 10pt;" +
            "padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:10mm;margin:0px auto;'>\n";

    /**
     * Same layout as the portrait header, but the body is 297 mm wide (A4 turned sideways) to fit
     * the nine-column list report.
     */
    String htmlHeaderLandscape = "<!DOCTYPE html>\n" +
            "<html style='width:100%;background-color:#A1A1A1;'>\n" +
            "<head>\n" +
            "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>\n" +
            "<title></title>\n" +
            "</head>\n" +
            "<body style='width:297mm;background-color:#FFFFFF;font-size: 10pt;" +
            "padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:10mm;margin:0px auto;'>\n";

    /**
     * Narrow 80 mm body with 2.5 mm top padding and a sans-serif font stack. The account statement
     * uses it; its tables are 75 mm wide so they fit inside the body.
     */
    String htmlHeaderPortrait80mm = "<!DOCTYPE html>\n" +
            "<html style='width:100%;background-color:#A1A1A1;font-family: Arial, Helvetica, sans-serif;'>\n" +
            "<head>\n" +
            "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>\n" +
            "<title></title>\n" +
            "</head>\n" +
            "<body style='width:80mm;background-color:#FFFFFF;font-size: 10pt;" +
            "padding-top:2.5mm;padding-left:0px;padding-right:0px;padding-bottom:10mm;margin:0px auto;'>\n";

    /**
     * Closes the body and html elements opened by whichever of the three headers was chosen.
     */
    String htmlFooter = "</body>\n" +
            "</html>";

    String tableBegin = "<table border='1' cellpadding='0' cellspacing='0' style='height:273.5mm; " +
            "width:210mm;margin: 0px auto;background-color:#FFFFFF;'>\n";
    String tableEnd = "</table>\n";



    /**
     * Stores the context only. No view or HTML exists until one of the report methods runs.
     */
    public ReportCreator(Context context){

        mContext = context;

    }




    /**
     * Wraps the body in the current header and footer and inflates report_dialog. It wires the
     * print and share buttons, sets up the WebView, loads the page and returns a dialog with a
     * close button. The caller must show it; nothing here calls show.
     */
    public AlertDialog createReportDialog(String htmlText, String title) {

        // Concatenates in this order so the body sits inside the body element the header opens.
        // htmlHeader must already hold the right page width at this point.
        this.htmlContent = htmlHeader + htmlText + htmlFooter;
        this.reportTitle = title;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent because the dialog supplies the container once setView is
        // applied.
        View dialogView = inflater.inflate(R.layout.report_dialog, null, false);
        TextView textViewReportTitle = dialogView.findViewById(R.id.report_title);
        textViewReportTitle.setText(title);

        ImageButton printButton = dialogView.findViewById(R.id.print);
        // The listener runs createWebPrintJob at click time against the webView field, which this
        // method assigns a few lines below.
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createWebPrintJob();
            }
        });

        ImageButton shareButton = dialogView.findViewById(R.id.share);
        // ShareReport reads htmlContent and reportTitle when clicked, not when the dialog was
        // built, so it shares the content most recently stored on this instance.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareReport();
            }
        });


        webView = dialogView.findViewById(R.id.webView);

        // Overview mode plus a wide viewport lets the page lay out at its full millimetre width
        // and then zoom out to fit the screen. Built-in zoom keeps pinch-zoom working while the
        // on-screen zoom buttons stay hidden.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // loadDataWithBaseURL is used because it takes the markup as is. Plain loadData would need
        // characters such as # (which appear in the colour styles) to be percent-encoded. The
        // UTF-8 argument keeps Turkish letters intact.
        webView.loadDataWithBaseURL(null, htmlContent,"text/html", "UTF-8", null);

        // A negative button with a null listener simply dismisses the dialog.
        builder
                .setView(dialogView)
                .setNegativeButton(mContext.getString(R.string.kapat), null);

        builder.create();
        return builder.create();
    }





    /**
     * Prints the page currently loaded in webView through the system print service.
     * UNKNOWN_PORTRAIT and UNKNOWN_LANDSCAPE fix only the orientation, so the user still picks the
     * paper size in the print dialog.
     */
    public void createWebPrintJob() {
        // Get the print manager
        PrintManager printManager = (PrintManager) mContext
                .getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        // Portrait is the default. The only builder shown here that sets reportOrientation to
        // false is topluHakedisRaporuListeOlustur.
        PrintAttributes.MediaSize mediaSize =  PrintAttributes.MediaSize.UNKNOWN_PORTRAIT;

        if (!reportOrientation) {
            mediaSize =  PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE;
        }

        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(mediaSize).build();

        // Create a print job with name and adapter instance
        String jobName = mContext.getString(R.string.app_name) + " Document";
        // Opens the system print UI. The returned job is kept in mPrintJobs.
        PrintJob printJob = printManager.print(jobName, printAdapter,attributes);

        // Save the job object
        mPrintJobs.add(printJob);

    }


    /**
     * Writes htmlContent to a temporary .html file in the app's external cache, turns it into a
     * content URI through FileProvider and offers it through an ACTION_SEND chooser. An
     * IOException while writing stops the share with a toast.
     */
    public void ShareReport() {

        File file = null;
        Uri uri = null;

        try {

            File outputDir = mContext.getExternalCacheDir();
            // createTempFile inserts a generated part between the title prefix and the .html
            // suffix, so repeated shares produce separate files instead of overwriting one.
            file = File.createTempFile(reportTitle, ".html", outputDir);
            // Marks the file readable by everyone, not only by its owner.
            file.setReadable(true, false);
            // try-with-resources closes the writer before the URI is handed out, so the whole
            // document is flushed to disk. FileWriter uses the platform default charset, which is
            // UTF-8 on Android and matches the meta tag in the header.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
                bw.append(htmlContent);
            }

            // The authority, package name plus .provider, must match a FileProvider declared for
            // the app whose paths cover the external cache directory; otherwise no URI can be made
            // for the file.
            uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);

        } catch (IOException e) {
            // Without the file there is nothing to share: the user is told, and no chooser opens.
            e.printStackTrace();
            Toast.makeText(mContext, "Oooops! Somethings went wrong", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Grants the receiving app temporary read access to the content URI; without it the
        // receiver cannot open the file.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Uses a generic binary type rather than text/html, so apps are matched as for any file
        // attachment.
        emailIntent.setType("application/octet-stream");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, reportTitle);
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            // The chooser shows the app picker every time. Any exception while starting it, such
            // as no matching app, is reported with a toast instead of crashing.
            mContext.startActivity(Intent.createChooser(emailIntent, "Email:"));
        } catch (Exception e) {
            Toast.makeText(mContext, "Oooops! Somethings went wrong", Toast.LENGTH_SHORT).show();
        }


    }



    /**
     * Builds one pay table per person by calling hakedisTablosuOlustur, which also sets the
     * portrait header and orientation. It separates the tables with page-break paragraphs and
     * shows everything in one dialog. With an empty list the body is empty and the header and
     * orientation stay as previously set.
     */
    public AlertDialog topluHakedisRaporuOlustur(List<Personel> personeller, Integer donem_ay, Integer donem_yil) {


        HtmlStringBuilder htmlStringBuilder = new HtmlStringBuilder();

        for ( int i = 0; i < personeller.size(); i++ ) {
            // The break goes only between two tables, so there is no blank page at the start or
            // end. For example, three people give table, break, table, break, table.
            if ( i > 0 ) {
                htmlStringBuilder.appendLine("<p style='page-break-after: always;background-color:#FFFFFF;'> </p>");
            }


            // Each call resets htmlHeader to the portrait header and reapplies the number symbols.
            // The result is the same on every iteration, so only the last call matters.
            htmlStringBuilder.appendLine(hakedisTablosuOlustur(personeller.get(i), donem_ay, donem_yil));

        }

        return createReportDialog(htmlStringBuilder.getStringBuilder().toString(), mContext.getString(R.string.report_name_hakedis_raporu));
    }









    /**
     * Java evaluates the arguments before createReportDialog runs, so hakedisTablosuOlustur has
     * already set the portrait header and orientation when the body is wrapped.
     */
    public AlertDialog hakedisRaporuOlustur(Personel personel, Integer donem_ay, Integer donem_yil) {


        return createReportDialog(hakedisTablosuOlustur(personel,donem_ay,donem_yil), mContext.getString(R.string.report_name_hakedis_raporu));

    }





    /**
     * Returns only a four-column table fragment, with no header or footer, so it can be used alone
     * or concatenated. Its side effects are the reset number symbols, the portrait htmlHeader and
     * reportOrientation set to true.
     */
    public String hakedisTablosuOlustur(Personel personel, Integer donem_ay, Integer donem_yil) {

        // Applied before any nf.format call in this method, so all amounts use the Consts
        // separators.
        symbols.setDecimalSeparator(Consts.ONDALIK_AYIRAC);
        symbols.setGroupingSeparator(Consts.BINLIK_AYIRAC);
        nf.setDecimalFormatSymbols(symbols);

        // Sums the full-day, half-day and overtime-hour counts across every summary entry. For
        // example, entries with 10 and 5 full days, 2 and 0 half days, and 3 and 4 hours give 15
        // full, 2 half and 7 hours.
        HashMap<String, PersonelOzetEnum> personelOzeti = personel.isOzetiGetir();
        Integer toplamTamGunIs = 0;
        Integer toplamYarimGunIs = 0;
        Integer toplamMesaiSaati = 0;

        for (PersonelOzetEnum personelOzetEnum : personelOzeti.values()) {
            toplamTamGunIs = toplamTamGunIs + personelOzetEnum.getYevmiyeTamgun();
            toplamYarimGunIs = toplamYarimGunIs + personelOzetEnum.getYevmiyeYarimgun();
            toplamMesaiSaati = toplamMesaiSaati + personelOzetEnum.getMesai();
        }

        // Shared state for createReportDialog and createWebPrintJob: this report is portrait A4.
        reportOrientation = true;
        htmlHeader = htmlHeaderPortrait;

        HtmlStringBuilder htmlStringBuilder = new HtmlStringBuilder();

        // Every row below adds up to four columns through its colspan or rowspan values, which
        // keeps the grid aligned.
        htmlStringBuilder.appendLine("<table border='0' cellpadding=0 cellspacing=0 style='border-collapse: collapse;width:200mm;margin: 0px auto;background-color:#FFFFFF;'>");

        htmlStringBuilder.appendLine("<tr  style='height:33.0pt'>");
        // donem_ay is 1-based: 1 reads index 0 of AYLARBUYUK. A value of 0 or less gives a
        // negative index and throws.
        htmlStringBuilder.appendLine("<td style='height:33.0pt;border:1px solid black;width:92pt;font-size:12.0pt;font-weight:700;text-align:center;'>" + Consts.AYLARBUYUK[donem_ay -1] + " " + donem_yil + "</td>");

        htmlStringBuilder.appendLine("<td colspan='3' style='border:1px solid black;font-size:12.0pt;font-weight:700;text-align:center;' >" +
                mContext.getString(R.string.report_personel_hakedis_raporu) + "</td>");

        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Arada bos satir  ****************************
        htmlStringBuilder.appendLine("<tr style='height:15.0pt;border:0px;'>");
        // Spacer row that spans all four columns with no border, separating the sections.
        htmlStringBuilder.appendLine("<td colspan='4' style='height:15.0pt;border:0px;'>&nbsp;</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Personel Bilgileri  ****************************
        htmlStringBuilder.appendLine("<tr style='height:16.5pt'>");
        htmlStringBuilder.appendLine("<td colspan='4' style=" +
                "'border:1px solid black; height:16.5pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_personel_bilgileri) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_ad_soyad) + "</td>");
        htmlStringBuilder.appendLine("<td style='border:1px solid black;padding-left: 4px;'>" + personel.getAdSoyad() + "</td>");
        htmlStringBuilder.appendLine("<td style='border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_giris_tarihi) + "</td>");
        htmlStringBuilder.appendLine("<td style='border:1px solid black;padding-left: 4px;'>" +
                ((personel.getGirisTarihi() != null) ? sdf.format(personel.getGirisTarihi()) : "") + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td  style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_unvani) + "</td>");
        htmlStringBuilder.appendLine("<td style='border:1px solid black;padding-left: 4px;'>" +
                ((personel.getUnvan() != null) ? personel.getUnvan() : "") + "</td>");
        htmlStringBuilder.appendLine("<td style='border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_tc_no) + "</td>");
        // The TC number is not a String, so it is converted with toString after the null check.
        htmlStringBuilder.appendLine("<td style='border:1px solid black;padding-left: 4px;'>" +
                ((personel.getTcNo() != null) ? personel.getTcNo().toString() : "") + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td   style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_yevmiye_ucreti) + "</td>");
        htmlStringBuilder.appendLine("<td style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.getYevmiye()) + "</td>");
        htmlStringBuilder.appendLine("<td style='border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_mesai_saat_ucreti) + "</td>");
        htmlStringBuilder.appendLine("<td style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.getMesaiSaatUcreti()) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Arada bos satir  ****************************
        htmlStringBuilder.appendLine("<tr style='height:15.0pt;border:0px;'>");
        htmlStringBuilder.appendLine("<td colspan='4' style='height:15.0pt;border:0px;'>&nbsp;</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Ay Icindeki Kazancalar  ****************************
        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='4' " +
                "style='border:1px solid black;height:15.0pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_aylik_gelirler) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='2'  style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_yevmiye) + "</td>");
        // The day and hour counts come from the totals summed at the top of the method.
        htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                toplamTamGunIs + " " +  mContext.getString(R.string.tam_gun) + ", " +
                toplamYarimGunIs + " " +  mContext.getString(R.string.yarim_gun)  +
                "</td>");
        // The money column uses the person's own total from getToplamYevmiye; it is not worked out
        // from the counts shown beside it.
        htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.getToplamYevmiye()) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td  colspan='2' style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_mesai) + "</td>");
        htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                toplamMesaiSaati + " " +  mContext.getString(R.string.mesai_saat) + "</td>");
        htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.getToplamMesai()) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        // This row is opened once and used by whichever comes first: the first extra-earnings
        // line, or the earnings total line when there are no extras.
        htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");

        if (personel.getEkkazanclar().size() > 0) {

            //    ******************  Rowspan  ****************************
            htmlStringBuilder.appendLine("<td rowspan=" + personel.getEkkazanclar().size() +
                    " style='border:1px solid black; height:15.0pt;background:#EEECE1;padding-left: 4px;'>" +
                    mContext.getString(R.string.report_ek_kazanclar) + "</td>");

            for (int i = 0; i < personel.getEkkazanclar().size(); i++) {

                // Row 0 reuses the row opened above the if; later rows need their own opening tag.
                if (i > 0) {
                    htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");
                }

                htmlStringBuilder.appendLine("<td  style='border:1px solid black;height:15.0pt;background:#EEECE1;padding-left: 4px;'>" +
                        sdf.format(personel.getEkkazanclar().get(i).getTarih()) + "</td>");
                htmlStringBuilder.appendLine("<td  style='border:1px solid black;height:15.0pt;background:#EEECE1;padding-left: 4px;'>" +
                        personel.getEkkazanclar().get(i).getAciklama() + "</td>");
                htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                        nf.format(personel.getEkkazanclar().get(i).getTutar()) + "</td>");
                htmlStringBuilder.appendLine("</tr>");
            }

            //    ******************  Toplam icin yeni satir  ***********************
            htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");
        }

        // The total label spans three columns so the amount lands in the fourth, under the other
        // amounts.
        htmlStringBuilder.appendLine("<td colspan='3'   style='border:1px solid black;height:15.0pt;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_toplam) + "</td>");
        htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format((personel.getToplamMesai() + personel.getToplamYevmiye() + personel.getToplamEkkazanc())) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Arada bos satir  ****************************
        htmlStringBuilder.appendLine("<tr style='height:15.0pt;border:0px;'>");
        htmlStringBuilder.appendLine("<td colspan='4' style='height:15.0pt;border:0px;'>&nbsp;</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Ay Icindeki Kesintiler  ****************************
        htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='4'  " +
                "class=xl71 style='border:1px solid black; height:15.0pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_aylik_kesintiler) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        // One row per deduction: date, a description spanning two columns, and the amount. An
        // empty list leaves only the heading and the total row.
        for (int i = 0; i < personel.getKesintiler().size(); i++) {
            htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");
            htmlStringBuilder.appendLine("<td style='border:1px solid black;height:15.0pt;background:#EEECE1;padding-left: 4px;'>" +
                    sdf.format(personel.getKesintiler().get(i).getTarih()) + "</td>");
            htmlStringBuilder.appendLine("<td colspan='2'   " +
                    "style='border:1px solid black;height:15.0pt;background:#EEECE1;padding-left: 4px;'>" +
                    personel.getKesintiler().get(i).getAciklama() + "</td>");
            htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    nf.format(personel.getKesintiler().get(i).getTutar()) + "</td>");
            htmlStringBuilder.appendLine("</tr>");
        }
        htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='3'   style='border:1px solid black;height:15.0pt;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_toplam) + "</td>");
        htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format((personel.getToplamKesinti())) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Arada bos satir  ****************************
        htmlStringBuilder.appendLine("<tr style='height:15.0pt;border:0px;'>");
        htmlStringBuilder.appendLine("<td colspan='4' style='height:15.0pt;border:0px;'>&nbsp;</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Ay Icinde Yapilan Odemeler  ****************************
        htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='4'  class=xl71 style='border:1px solid black; height:15.0pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_ay_icinde_yapilan_odemeler) +
                "</td>");
        htmlStringBuilder.appendLine("</tr>");

        // Payments use the same four-column layout as deductions: date, two-column description,
        // amount.
        for (int i = 0; i < personel.getOdemeler().size(); i++) {
            htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");
            htmlStringBuilder.appendLine("<td style='border:1px solid black;height:15.0pt;background:#EEECE1;padding-left: 4px;'>" +
                    sdf.format(personel.getOdemeler().get(i).getTarih()) + "</td>");
            htmlStringBuilder.appendLine("<td colspan='2'   style='border:1px solid black;" +
                    "height:15.0pt;background:#EEECE1;padding-left: 4px;'>" +
                    personel.getOdemeler().get(i).getAciklama() + "</td>");
            htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    nf.format(personel.getOdemeler().get(i).getTutar()) + "</td>");
            htmlStringBuilder.appendLine("</tr>");
        }

        htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='3'   style='border:1px solid black;height:15.0pt;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_toplam) + "</td>");
        htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format((personel.getToplamOdeme())) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Arada bos satir  ****************************
        htmlStringBuilder.appendLine("<tr style='height:15.0pt;border:0px;'>");
        htmlStringBuilder.appendLine("<td colspan='4' style='height:15.0pt;border:0px;'>&nbsp;</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Onceki Aydan Devir  ****************************
        htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='3'   style='border:1px solid black;height:15.0pt;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_onceki_aydan_devir) + "</td>");
        // Carry-over from the previous month, formatted like the other amounts.
        htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format((personel.getOncekiAydanDevir())) + "</td>");
        htmlStringBuilder.appendLine("</tr>");


        //    ******************  Hakedis Tutari  ****************************
        htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='3'   style='border:1px solid black;height:15.0pt;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.report_hakedis_tutari) + "</td>");
        // The pay amount row shows getSonrakiAyaDevir, the value carried into the next month.
        htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format((personel.getSonrakiAyaDevir())) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("</table>");

        // Returns the fragment. Wrapping it in a page is left to the caller, through
        // createReportDialog.
        return htmlStringBuilder.getStringBuilder().toString();

    }


    /**
     * Builds a landscape list with one nine-column row per person, splitting it into several
     * tables with page breaks so the column headings repeat on each printed page.
     */
    public AlertDialog topluHakedisRaporuListeOlustur(List<Personel> personeller, Integer donem_ay, Integer donem_yil) {

        symbols.setDecimalSeparator(Consts.ONDALIK_AYIRAC);
        symbols.setGroupingSeparator(Consts.BINLIK_AYIRAC);
        nf.setDecimalFormatSymbols(symbols);

        // Set here directly, before createReportDialog is called at the end, so the list gets the
        // 297 mm page and landscape printing.
        htmlHeader = htmlHeaderLandscape;
        reportOrientation = false;
        String tabloBasligi;

        HtmlStringBuilder htmlStringBuilder = new HtmlStringBuilder();

        //  ********************  ANA BASLIK  ********************

        htmlStringBuilder.appendLine("<table border='0' cellpadding=0 cellspacing=0 " +
                "style='border-collapse: collapse;width:280mm;margin: 0px auto;background-color:#FFFFFF;'>");

        // The title row spans 2 + 7 = 9 columns to match the nine data columns.
        htmlStringBuilder.appendLine("<tr  style='height:33.0pt'>");

        htmlStringBuilder.appendLine("<td colspan='2' style='height:33.0pt;border:1px solid black;" +
                "width:92pt;font-size:12.0pt;font-weight:700;text-align:center;'>" +
                Consts.AYLARBUYUK[donem_ay -1] + " " + donem_yil + "</td>");

        htmlStringBuilder.appendLine("<td colspan='7' style='border:1px solid black;font-size:12.0pt;font-weight:700;text-align:center;' >" +
                mContext.getString(R.string.report_personel_hakedis_raporu) + "</td>");

        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Arada bos satir  ****************************
        htmlStringBuilder.appendLine("<tr style='height:15.0pt;border:0px;'>");
        // Spacer over all nine columns.
        htmlStringBuilder.appendLine("<td colspan='9' style='height:15.0pt;border:0px;'>&nbsp;</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  TABLO BASLIGI ****************************
        htmlStringBuilder.appendLine("<tr style='height:16.5pt'>");

        // The nine heading cells are in the same order as the nine data cells written for each
        // person below.
        htmlStringBuilder.appendLine("<td style=" +
                "'border:1px solid black; height:16.5pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_ad_soyad) + "</td>");

        htmlStringBuilder.appendLine("<td style=" +
                "'border:1px solid black; height:16.5pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_unvani) + "</td>");

        htmlStringBuilder.appendLine("<td style=" +
                "'border:1px solid black; height:16.5pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_yevmiye) + "</td>");

        htmlStringBuilder.appendLine("<td style=" +
                "'border:1px solid black; height:16.5pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_mesai) + "</td>");

        htmlStringBuilder.appendLine("<td style=" +
                "'border:1px solid black; height:16.5pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_ek_kazanclar) + "</td>");

        htmlStringBuilder.appendLine("<td style=" +
                "'border:1px solid black; height:16.5pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_aylik_kesintiler) + "</td>");

        htmlStringBuilder.appendLine("<td style=" +
                "'border:1px solid black; height:16.5pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_ay_icinde_yapilan_odemeler) + "</td>");

        htmlStringBuilder.appendLine("<td style=" +
                "'border:1px solid black; height:16.5pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_onceki_aydan_devir) + "</td>");

        htmlStringBuilder.appendLine("<td style=" +
                "'border:1px solid black; height:16.5pt;text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.report_hakedis_tutari) + "</td>");

        htmlStringBuilder.appendLine("</tr>");

        // Sayfa basinda tekrarlanacak baslik
        tabloBasligi = htmlStringBuilder.getStringBuilder().toString();

        // The heading snapshot taken just before holds the opening table tag plus the title,
        // spacer and column rows. Appending it again starts a new table with the full heading.
        for ( int i = 0; i < personeller.size(); i++ )  {

            Personel personel = personeller.get(i);

            htmlStringBuilder.appendLine("<tr  style='height:15.0pt'>");

            // The name and title cells use the same right-aligned style as the amount cells.
            htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    personel.getAdSoyad() + "</td>");

            htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    ((personel.getUnvan() != null) ? personel.getUnvan() : "") + "</td>");

            // Each amount is the person's stored total, formatted through nf.
            htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    nf.format(personel.getToplamYevmiye()) + "</td>");

            htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    nf.format(personel.getToplamMesai()) + "</td>");

            htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    nf.format(personel.getToplamEkkazanc()) + "</td>");

            htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    nf.format(personel.getToplamKesinti()) + "</td>");

            htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    nf.format(personel.getToplamOdeme()) + "</td>");

            htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    nf.format(personel.getOncekiAydanDevir()) + "</td>");

            htmlStringBuilder.appendLine("<td  style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    nf.format(personel.getSonrakiAyaDevir()) + "</td>");

            htmlStringBuilder.appendLine("</tr>");

            // The break comes after the rows at index 25, 50, 75 and so on, but not after the last
            // row. So the first page holds 26 people (index 0 to 25) and every later page holds 25.
            // The closing tag at the end of the method closes whichever table is open last.
            if ( i > 0 && i % 25 == 0 && i < personeller.size() - 1) {

                // Closes the current table before the break, because the reappended snapshot
                // brings its own opening table tag.
                htmlStringBuilder.appendLine("</table>");
                htmlStringBuilder.appendLine("<p style='page-break-after: always;background-color:#FFFFFF;'> </p>");
                // Starts the next page's table with the same title and column headings.
                htmlStringBuilder.appendLine(tabloBasligi);
            }

        }

        // Closes the last table opened. With an empty list this is the heading-only table.
        htmlStringBuilder.appendLine("</table>");

        return createReportDialog(htmlStringBuilder.getStringBuilder().toString(), mContext.getString(R.string.report_name_hakedis_raporu));
    }

    /**
     * Builds an 80 mm statement for one person in one month. It has a title block, money totals,
     * work counts per summary entry, then every transaction in day order with a monthly running
     * total and an overall balance.
     */
    public AlertDialog personelHesapRaporuOlustur(Personel personel,Integer ay, Integer yil) {

        symbols.setDecimalSeparator(Consts.ONDALIK_AYIRAC);
        symbols.setGroupingSeparator(Consts.BINLIK_AYIRAC);
        nf.setDecimalFormatSymbols(symbols);

        // Narrow 80 mm page; printing stays portrait.
        htmlHeader = htmlHeaderPortrait80mm;
        // Overwritten at the start of every day that has transactions; this initial value is never
        // read before that.
        Boolean gunBasligiGerekli = true;
        reportOrientation = true;

        HtmlStringBuilder htmlStringBuilder = new HtmlStringBuilder();

        // The 75 mm table fits inside the 80 mm body, and margin auto centres it.
        htmlStringBuilder.appendLine("<table border='0' cellpadding=0 cellspacing=0 style=" +
                "'border-collapse: collapse;" +
                "width:75mm;margin: 0px auto;background-color:#FFFFFF;'>");

        //    ******************  Ust baslik  ****************************
        htmlStringBuilder.appendLine("<tr style='height:16.5pt'>");
        htmlStringBuilder.appendLine("<td colspan='4' style='border:1px solid black;font-size:12.0pt;font-weight:700;text-align:center;' >" +
                mContext.getString(R.string.report_personel_hesap_raporu) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr  style='height:33.0pt'>");
        // ay is 1-based, as in the other reports: 1 reads index 0 of AYLARBUYUK.
        htmlStringBuilder.appendLine("<td colspan='4' style='height:33.0pt;border:1px solid black;width:92pt;font-size:12.0pt;font-weight:700;text-align:center;'>" + Consts.AYLARBUYUK[ay -1] + " " + yil + "</td>");

        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr  style='height:33.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='4' style='height:33.0pt;border:1px solid black;width:92pt;font-size:12.0pt;font-weight:700;text-align:center;'>" + personel.getAdSoyad() + "</td>");


        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Arada bos satir  ****************************
        htmlStringBuilder.appendLine("<tr style='height:15.0pt;border:0px;'>");
        htmlStringBuilder.appendLine("<td colspan='4' style='height:15.0pt;border:0px;'>&nbsp;</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Ozet  ****************************
        htmlStringBuilder.appendLine("<tr style='height:16.5pt'>");
        htmlStringBuilder.appendLine("<td colspan='4' style="+
                "'border:1px solid black; height:16.5pt;text-align:left;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.ozet) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        // Each summary row pairs a two-column label with a two-column value, which fills the
        // four-column grid.
        htmlStringBuilder.appendLine("<td colspan='2' style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.onceki_aydan_devir) + "</td>");
        htmlStringBuilder.appendLine("<td colspan='2' style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.getOncekiAydanDevir()) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='2' style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.toplam_yevmiye) + "</td>");
        htmlStringBuilder.appendLine("<td colspan='2' style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.getToplamYevmiye()) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='2' style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.toplam_mesai) + "</td>");
        htmlStringBuilder.appendLine("<td colspan='2' style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.getToplamMesai()) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='2' style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.toplam_ek_kazanc) + "</td>");
        htmlStringBuilder.appendLine("<td colspan='2' style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.getToplamEkkazanc()) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='2' style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.toplam_odeme) + "</td>");
        htmlStringBuilder.appendLine("<td colspan='2' style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.getToplamOdeme()) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='2' style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.toplam_kesinti) + "</td>");
        htmlStringBuilder.appendLine("<td colspan='2' style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.getToplamKesinti()) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='2' style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.aylik_toplam) + "</td>");
        // The monthly total comes from aylikKazancToplami on the person, not from the rows above.
        htmlStringBuilder.appendLine("<td colspan='2' style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.aylikKazancToplami()) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='2' style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.sonraki_aya_devir) + "</td>");
        htmlStringBuilder.appendLine("<td colspan='2' style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.getSonrakiAyaDevir()) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td colspan='2' style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                mContext.getString(R.string.bakiye) + "</td>");
        // The balance row shows getToplamAlacak.
        htmlStringBuilder.appendLine("<td colspan='2' style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                nf.format(personel.getToplamAlacak()) + "</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Arada bos satir  ****************************
        htmlStringBuilder.appendLine("<tr style='height:15.0pt;border:0px;'>");
        htmlStringBuilder.appendLine("<td colspan='4' style='height:15.0pt;border:0px;'>&nbsp;</td>");
        htmlStringBuilder.appendLine("</tr>");

        //    ******************  Personel Ozeti ****************************
        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");
        htmlStringBuilder.appendLine("<td style='border:1px solid black;height:15.0pt;" +
                "text-align:left;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.toplam_is) + "</td>");

        htmlStringBuilder.appendLine("<td style='border:1px solid black;height:15.0pt;" +
                "text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.tam_gun) + "</td>");

        htmlStringBuilder.appendLine("<td style='border:1px solid black;height:15.0pt;" +
                "text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.yarim_gun) + "</td>");

        htmlStringBuilder.appendLine("<td style='border:1px solid black;height:15.0pt;" +
                "text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.mesai) + "</td>");

        htmlStringBuilder.appendLine("</tr>");

        // One row per summary entry. HashMap does not define an iteration order, so the order of
        // these rows is not fixed.
        for (PersonelOzetEnum personelOzetEnum : personel.isOzetiGetir().values()) {

            htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");

            htmlStringBuilder.appendLine("<td style='height:15.0pt;border:1px solid black;background:#EEECE1;padding-left: 4px;'>" +
                    personelOzetEnum.getAciklama() + "</td>");

            // The counts are Integer objects printed with toString, with no number formatting.
            htmlStringBuilder.appendLine("<td style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    personelOzetEnum.getYevmiyeTamgun().toString() + "</td>");

            htmlStringBuilder.appendLine("<td style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    personelOzetEnum.getYevmiyeYarimgun().toString() + "</td>");

            htmlStringBuilder.appendLine("<td style='border:1px solid black;text-align:right;padding-right: 4px;'>" +
                    personelOzetEnum.getMesai().toString() + "</td>");

            htmlStringBuilder.appendLine("</tr>");
        }

        //    ******************  Arada bos satir  ****************************
        htmlStringBuilder.appendLine("<tr style='height:15.0pt;border:0px;'>");
        htmlStringBuilder.appendLine("<td colspan='4' style='height:15.0pt;border:0px;'>&nbsp;</td>");
        htmlStringBuilder.appendLine("</tr>");

        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");

        // The label spans two columns, which sit over the description and amount cells of each
        // transaction row below.
        htmlStringBuilder.appendLine("<td colspan='2' style='border:1px solid black;height:15.0pt;" +
                "text-align:left;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.islemler) + "</td>");

        htmlStringBuilder.appendLine("<td style='border:1px solid black;height:15.0pt;" +
                "text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.aylik) + "</td>");

        htmlStringBuilder.appendLine("<td style='border:1px solid black;height:15.0pt;" +
                "text-align:center;background:#EEECE1;font-weight:bold;'>" +
                mContext.getString(R.string.genel) + "</td>");

        htmlStringBuilder.appendLine("</tr>");

        //  ******************************  Aylik islemler tablosu  *********************************************//

        //  ******************  Islemleri Getirir  ****************************

        HashMap<String, List<PersonelOzetEnum>> islemler = personel.islemleriGetir(mContext);


        // Builds the month and year suffix with a two-digit month. For example, ay = 3 gives a
        // dot, 03, a dot, then the year.
        String donemSonu = "." +  ((ay < 10) ? "0" : "") +  ay + "." + yil;

        // Running total of this month's transactions, starting from zero.
        Double aylikToplam = 0.0;
        // Running overall balance, starting from the previous month's carry-over.
        Double genelBakiye = personel.getOncekiAydanDevir();

        String tarih;

        // Visits day numbers 1 to 31 in ascending order, so the output is in calendar order
        // whatever the map's order.
        for ( int i = 1; i < 32; i++) {

            // Pads the day to two digits: day 5 becomes 05 followed by the suffix.
            tarih = ((i < 10) ? "0" : "") + i + donemSonu;

            try {
                // Reformats with sdf so the string matches the map keys. If parsing fails, tarih
                // keeps the padded day, month and year form and is looked up as is.
                tarih = sdf.format(sdformat.parse(tarih));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Days with no entry produce no rows at all, not even a date heading.
            if ( islemler.containsKey(tarih) ) {

                // Her gunun islemleri kendi tarih basligiyla baslar
                gunBasligiGerekli = true;

                // Transactions within a day appear in the order of that day's list.
                for (PersonelOzetEnum personelOzetEnum : islemler.get(tarih)) {

                    // Writes the date heading once, before the first transaction of the day, and
                    // clears the flag so the rest of that day's rows follow without it.
                    if ( gunBasligiGerekli ) {
                        htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");

                        htmlStringBuilder.appendLine("<td colspan='4' style='border:1px solid " +
                                "black;text-align:center;padding-right: 4px;'>" +
                                " ------------------| " + tarih + " |------------------" +
                                "</td>");

                        htmlStringBuilder.appendLine("</tr>");

                        gunBasligiGerekli = false;
                    }

                    // Both totals add the same amount. For example, with a carry-over of 100 and
                    // amounts of 50 then -30, the monthly column shows 50 then 20 and the overall
                    // column shows 150 then 120.
                    aylikToplam = aylikToplam + personelOzetEnum.getTutar();
                    genelBakiye = genelBakiye + personelOzetEnum.getTutar();

                    htmlStringBuilder.appendLine("<tr style='height:15.0pt'>");

                    htmlStringBuilder.appendLine("<td style='height:15.0pt;border:1px solid black;" +
                            "padding-left: 4px;'>" +
                            personelOzetEnum.getAciklama() + "</td>");

                    htmlStringBuilder.appendLine("<td style='border:1px solid black;" +
                            "text-align:right;padding-right: 4px;'>" +
                            nf.format(personelOzetEnum.getTutar()) + "</td>");

                    // The monthly column shows the running total after this transaction, not the
                    // month's final total.
                    htmlStringBuilder.appendLine("<td style='border:1px solid black;" +
                            "text-align:right;padding-right: 4px;'>" +
                            nf.format(aylikToplam) + "</td>");

                    // The overall column shows the carry-over plus every transaction up to and
                    // including this one.
                    htmlStringBuilder.appendLine("<td style='border:1px solid black;" +
                            "text-align:right;padding-right: 4px;'>" +
                            nf.format(genelBakiye) + "</td>");

                    htmlStringBuilder.appendLine("</tr>");
                }
            }
        }

        // Closes the single table this statement uses.
        htmlStringBuilder.appendLine("</table>");

        // The statement gets its own report title, unlike the pay reports, which share
        // report_name_hakedis_raporu.
        return createReportDialog(htmlStringBuilder.getStringBuilder().toString(), mContext.getString(R.string.report_name_hesap_raporu));
    }





}
