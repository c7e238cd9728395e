/*
 * Shows the list of camera groups for the area saved in preferences and opens a group's camera
 * list when a row is tapped. onCreate opens CameraFeedDbAdapter and reads the group names from it.
 * For Michigan it first downloads the camera feed on a background thread, stores each camera
 * through dbAdapter.addCamera, then binds the list on the UI thread; every other area binds
 * straight from the database. Other loaders fill the same database from an XML feed over HTTPS or
 * from the bundled raw cameras resource, and ProgressThread reports row-by-row progress through
 * the handler. Ad views and upgrade buttons are shown or hidden according to TrafficApplication's
 * purchase state.
 */
package com.veldabex.common;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.bravelia.tennessee.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;
import org.cryptonode.jncryptor.JNCryptorFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements OnItemClickListener so that onItemClick below receives taps on groupsList rows;
 * onCreate registers this activity as that listener.
 */
public class CamerasGroupListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener  {

    /**
     * Tag for log lines from this activity and its ad listener; TAG repeats it for the network
     * loaders.
     */
    static final String LOG_TAG = "CamerasGroupListActivity";
    final String TAG = LOG_TAG;
    /**
     * Opened in onCreate and shared by every loader, the progress thread and the handler; the
     * group names shown in the list all come from its getGroups.
     */
    CameraFeedDbAdapter dbAdapter;
    SharedPreferences app_preferences;
    /**
     * Area read from the "Area" preference; only the value Michigan triggers a network download
     * before the list is shown.
     */
    private String area;

    private Button getUSFreeAppButton;
    private Button getUSAppButton;

    /**
     * Hostname check set on the connection in LoadNYCameras; it hands every call to the platform's
     * default HttpsURLConnection verifier, so the result is whatever that verifier decides.
     */
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {

        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    private AdLayout mAdLayout;
    ApplicationInfo appInfo;
    ProgressDialog progDialog;
    int typeBar;
    int delay = 40; // milliseconds of delay in the update loop
    /**
     * ProgressThread overwrites this with the number of rows in the raw cameras resource, and the
     * handler dismisses the progress dialog once a reported total reaches it.
     */
    int maxBarValue = 200; // Maximum value of the progress dialog
    /**
     * Loading dialog shown at the start of onCreate; it is dismissed at the end of onCreate, or
     * for Michigan once refreshCameras has bound the list, and again in onDestroy.
     */
    ProgressDialog dialog;

    /**
     * Group names read from the database; each reload replaces the list instead of appending to
     * it.
     */
    private ArrayList<String> names = new ArrayList<String>();
    private HashMap<String, String> ids = new HashMap<String, String>();
    private AdView mAdView;
    private Button buttonRemoveAds;
    private Button refreshButton;
    private Button getFullAppButton;
    private ProgressBar progressBar;
    private ArrayAdapter<String> adapter;
    protected ListView groupsList;
    /**
     * Runs on the thread that created the activity and receives progress bundles from
     * ProgressThread under the key total. When total reaches maxBarValue it dismisses progDialog,
     * sets the thread to DONE so its loop ends after the current pass, rereads the group names and
     * asks the list to redraw. progDialog and progThread must both be set before any message
     * arrives.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int total = msg.getData().getInt("total");
            progDialog.setProgress(total);
            if (total >= maxBarValue) {
                // Since the bar has reached the end, dismiss the dialog
                progDialog.dismiss();
                progThread.setState(ProgressThread.DONE);
                names = dbAdapter.getGroups();
                groupsList.invalidate();
            }
        }
    };
    ProgressThread progThread;
    MyAdapter mAdapter;

    /**
     * Called when the activity is first created.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameras_grouplist_layout);

        // Any failure in this block, such as the database failing to open, is only logged; the
        // rest of onCreate then runs with whatever fields were set before the failure.
        try {
            app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Null when the preference has never been saved.
            area = app_preferences.getString("Area", null);
            this.appInfo = this.getApplicationInfo();

            dialog = new ProgressDialog(CamerasGroupListActivity.this);
            dialog.setTitle("loading...");
            dialog.setMessage("please wait for a while!");
            dialog.setCancelable(true);
            // Shown before the database work so that both branches below can dismiss it once the
            // list is ready.
            dialog.show();

            dbAdapter = new CameraFeedDbAdapter(this);
            // open returns the adapter to use, so its result replaces the field.
            dbAdapter = dbAdapter.open(this);
            names = dbAdapter.getGroups();

            groupsList = (ListView) findViewById(R.id.listView1);

            groupsList.setOnItemClickListener(this);

        } catch (Exception ex) {
            // Log.i rejects a null message, so an exception without one is logged as "null".
            Log.i("DB Adapter", String.valueOf(ex.getMessage()));
        }

        // area must be non-null here because equals is called on it. Michigan refreshes from the
        // network on a background thread, which dismisses the dialog itself; every other area
        // binds the cached database groups at once.
        if (this.area.equals("Michigan")) {
            refreshCameras();
        } else {
            mAdapter = new MyAdapter(this);
            // MyListAdapter wraps mAdapter and forwards its change notifications, so rows added to
            // mAdapter later still refresh the list.
            MyListAdapter myAdapter = new MyListAdapter(mAdapter);

            for (String item : names) {
                mAdapter.add(item);
            }

            groupsList.setAdapter(myAdapter);
            dialog.dismiss();
        }

        getFullAppButton = (Button) findViewById(R.id.buttonGetFullApp);
        getFullAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // %s is filled with the package name, so a package com.example.foo points to the
                // store listing of com.example.foopro; packages whose name contains oregon use a
                // fixed listing instead.
                String full_url = "https://play.google.com/store/apps/details?id=%spro";

                if (appInfo.packageName.contains("oregon")) {
                    full_url = "https://play.google.com/store/apps/details?id=com.bravelia.oregonpro";
                } else {
                    full_url = String.format(full_url, appInfo.packageName);
                }

                intent.setData(Uri.parse(full_url));
                startActivity(intent);
            }
        });

        // This button and the US app button below open the same fixed store listing.
        getUSFreeAppButton = (Button) findViewById(R.id.buttonGetUSFreeApp);
        getUSFreeAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String full_url = "https://play.google.com/store/apps/details?id=com.bravelia.tennessee";

                intent.setData(Uri.parse(full_url));
                startActivity(intent);
            }
        });

        getUSAppButton = (Button) findViewById(R.id.buttonGetUSApp);
        getUSAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                String full_url = "https://play.google.com/store/apps/details?id=com.bravelia.tennessee";

                intent.setData(Uri.parse(full_url));
                startActivity(intent);
            }
        });

        // Purchased copies hide the full-app button and the US app button; the free US app button
        // stays visible in every case.
        if (TrafficApplication.getApplication().isPurchased()) {
            this.getFullAppButton.setVisibility(View.GONE);
        }

        if (TrafficApplication.getApplication().isPurchased()) {
            this.getUSAppButton.setVisibility(View.GONE);
        }

        AddAdView();
    }

    /**
     * Reloads the groups off the UI thread and binds them back on it. Michigan cameras are
     * downloaded into the database first; then, for any area, the group names are reread and
     * copied into a fresh MyAdapter. Network and database work stays on the worker thread, while
     * setAdapter and dialog.dismiss go through runOnUiThread because views may only be touched
     * from the UI thread.
     */
    void refreshCameras() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Rechecked here so refreshCameras can be called for any area and only
                    // Michigan triggers a download.
                    if (area.equals("Michigan")) {
                        LoadMICameras();
                    }

                    mAdapter = new MyAdapter(CamerasGroupListActivity.this);

                    names = dbAdapter.getGroups();

                    for (String item : names) {
                        mAdapter.add(item);
                    }
                } catch (Exception ex) {

                    // A failure is only printed; the UI step below still runs with whatever
                    // mAdapter holds at that point.
                    ex.printStackTrace();
                }

                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyListAdapter myAdapter = new MyListAdapter(mAdapter);
                            groupsList.setAdapter(myAdapter);
                            dialog.dismiss();
                        }
                    });
                } catch (final Exception ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CamerasGroupListActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Sets up the banner only for unpurchased copies. The ad app key is looked up per area through
     * TrafficApplication; if the SDK rejects it with IllegalArgumentException, the error is logged
     * and no ad view is added. Otherwise a new AdLayout is appended to mainLayout at full width
     * and content height, and a load starts with default targeting options.
     */
    private void AddAdView() {
        // Add an AdView if the app is not purchased.
        if (TrafficApplication.getApplication().isPurchased()) {
            return;
        }

        // Reads the area again from preferences rather than from the field, so the key follows the
        // stored value.
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String area = app_preferences.getString("Area", null);

        try {
            AdRegistration.setAppKey(TrafficApplication.getAmazonAdunitId(area));
        } catch(IllegalArgumentException e) {
            Log.e(LOG_TAG, "IllegalArgumentException thrown: " + e.toString());
            return;
        }

        mAdLayout = new AdLayout(this);
        mAdLayout.setListener(new SampleAdListener());

        final LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.addView(mAdLayout, lp);

        final AdTargetingOptions adOptions = new AdTargetingOptions();
        mAdLayout.loadAd(adOptions);
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground resumes the view and requests a fresh ad; the request
        // marks one hashed device id as a test device.
        if (mAdView != null) {
            mAdView.resume();

            // Create an ad request. Check logcat output for the hashed device ID to
            // get test ads on a physical device.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Both ad views and the loading dialog are taken down before the superclass, while the layout
     * still holds them. Either ad view may be null when ads were never set up.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }

        if (mAdLayout != null) {
            mAdLayout.destroy();
        }
        // A load still running would otherwise dismiss the dialog of a destroyed window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Turns pairs of hex digits into bytes, high digit first. For "4a", digit 4 shifted left by 4
     * gives 64, ORed with digit 10 gives 74, stored as byte 0x4A. The output holds length/2 bytes,
     * so the input needs an even length: with an odd length the second read of the last pair runs
     * past the array and throws ArrayIndexOutOfBoundsException. Non-hex characters make
     * Character.digit return -1 and are not rejected.
     */
    public static byte[] decodeHex(final char[] data) {
        final byte[] out = new byte[data.length >> 1];
        for (int i = 0, j = 0; j < data.length; i++) {
            int f = Character.digit(data[j], 16) << 4;
            j++;
            f = f | Character.digit(data[j], 16);
            j++;
            out[i] = (byte) (f & 0xFF);
        }
        return out;
    }

    /**
     * Decodes the hex text to bytes and reads them as US-ASCII; "4869" gives bytes 0x48 0x69,
     * which read as "Hi".
     */
    public static String hexToString(String hex) throws UnsupportedEncodingException {
        return new String(decodeHex(hex.toCharArray()), "US-ASCII");
    }

    /**
     * Strips all whitespace and every < and > character, decodes what remains as hex, decrypts it
     * with JNCryptor under the password written in the call and reads the plaintext as UTF-8. An
     * input such as "<0a1b 2c3d>" is reduced to "0a1b2c3d" before decoding. Bad hex, a failed
     * decryption or an unsupported charset is printed and the method returns the empty string
     * instead of throwing.
     */
    private String decryptString(String str) {
        str = str.replaceAll("\\s+", "");
        str = str.replaceAll("<", "");
        str = str.replaceAll(">", "");
        String decryptedString = "";
        try {
            JNCryptor cryptor = JNCryptorFactory.getCryptor();
            byte[] encryptedString = Hex.decodeHex(str.toCharArray());
            byte[] plaintext = cryptor.decryptData(encryptedString, "PASSWORD_PLACEHOLDER"
                    .toCharArray());
            decryptedString = new String(plaintext, "UTF-8");
        } catch (DecoderException e) {
            e.printStackTrace();
        } catch (CryptorException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return decryptedString;
    }

    /**
     * Reads 4096-byte chunks until read returns -1 and turns each chunk into a String with the
     * platform default charset before appending it.
     */
    private String ReadInputStream(InputStream inputStream) throws IOException {
        final StringBuffer content = new StringBuffer();

        final byte[] b = new byte[4096];

        for (int n; (n = inputStream.read(b)) != -1; ) {
            content.append(new String(b, 0, n));
        }

        return content.toString();
    }

    /**
     * Replaces the process-wide default SSL socket factory of HttpsURLConnection, so it applies to
     * every later HttpsURLConnection in the app, not only the ones opened here. LoadNYCameras
     * calls it before opening its connection, and postData calls it too.
     */
    private static void trustAllHosts() {
        // Install a TLS context that validates certificate chains with the platform trust managers
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts username, password and the cctv data type as a URL-encoded form through
     * DefaultHttpClient. The response body is read into lines through IOUtils and the lines are
     * not kept. ClientProtocolException is ignored and IOException is logged under TAG.
     */
    public void postData() {
        trustAllHosts();
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://203.0.113.10/XMLFeeds/createXML.aspx");

        try {
            // Capacity matches the three form fields added below.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("username", "feeduser@mail.example"));
            nameValuePairs.add(new BasicNameValuePair("password", "PASSWORD_PLACEHOLDER"));
            nameValuePairs.add(new BasicNameValuePair("dataType", "cctv"));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request

            HttpResponse response = httpclient.execute(httppost);

            IOUtils.readLines(response.getEntity().getContent());
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            Log.d(TAG, "IOException");
        }

    }

    // Load cameras from Michigan
    public void LoadMICameras() {
        // Downloads the Michigan camera list as JSON, converts each entry to a CameraFeed and
        // stores it through dbAdapter. The POST carries no body, only a JSON content type header.
        // The response is read line by line with newlines restored, then parsed as an object whose
        // "d" array holds one object per camera.
        DefaultHttpClient client = new DefaultHttpClient(new BasicHttpParams());
        String URL = "http://mdotnetpublic.state.mi.us/drive/Default.aspx/fetchCameras";

        HttpPost httppost = new HttpPost(URL);

        httppost.setHeader("Content-type", "application/json");

        InputStream inputStream = null;

        try {
            HttpResponse httpResponse = client.execute(httppost);

            HttpEntity httpEntity = httpResponse.getEntity();
            inputStream = httpEntity.getContent();

            // Decodes the body as UTF-8 whatever the response headers say; the 8-character buffer
            // only affects how the stream is read, not the text produced.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"), 8);

            StringBuilder builder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }

            String json = builder.toString();

            try {
                JSONObject jObject = new JSONObject(json);
                JSONArray jCameras = jObject.getJSONArray("d");

                // Each entry needs link, title, latitude, longitude, id and orientation; a missing
                // key throws JSONException, which ends the loop and leaves the entries stored so
                // far in the database.
                for (int i = 0; i < jCameras.length(); i++) {
                    JSONObject json_data = jCameras.getJSONObject(i);

                    CameraFeed feed = new CameraFeed();

                    feed.setUrl(json_data.getString("link"));
                    feed.setName(json_data.getString("title"));
                    feed.setLat(json_data.getString("latitude"));
                    feed.setLon(json_data.getString("longitude"));
                    feed.setId(json_data.getInt("id"));
                    // The feed's id is used for both the id and the parent id.
                    feed.setParentid(json_data.getInt("id"));
                    // The group is the title up to the first @, trimmed: "I-96 @ Grand River"
                    // becomes "I-96". A title with no @ gives a one-element array, so the whole
                    // title becomes the group.
                    String[] f = feed.getName().split("@");

                    feed.setGroupName(f[0].trim());

                    feed.setType("image");
                    feed.setState("Michigan");
                    // The orientation text is kept in the description field.
                    feed.setDescription(json_data.getString("orientation"));

                    dbAdapter.addCamera(getResources(), feed);
                }
            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
        } catch (Exception ex) {
            // Log.i throws on a null message, so an exception without one is logged as "null".
            Log.i("Exception:", String.valueOf(ex.getMessage()));

        } finally {
            // Close failures are ignored so they cannot replace the outcome of the download.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception squish) {
                }
            }
        }

    }

    /**
     * Walks an XML feed with a pull parser and builds one CameraFeed per cctv element. A cctv
     * start tag creates the feed, each TEXT event keeps the latest text, and each child end tag
     * copies that text into the feed or into the state and status locals. At the cctv end tag the
     * group name is mapped to a road name, three description values can override it, and the feed
     * is stored only when it passes the state, status and URL filter. Child tags must come after a
     * cctv start tag, because they write to feed.
     */
    public void parseNY(InputStream in_s) {
        XmlPullParserFactory parserFactory;
        try {
            parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser parser = parserFactory.newPullParser();
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(in_s, null);

            int eventType = parser.getEventType();

            CameraFeed feed = null;

            String state = null;
            String status = null;
            String text = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for TEXT and document events; it is only compared on tag events.
                String name = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("cctv")) {
                            feed = new CameraFeed();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Holds only the most recent text, so an end tag reads the text of the
                        // element it closes.
                        text = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        if (name.equalsIgnoreCase("cctv")) {
                            String name_str = feed.getName();

                            String group1 = feed.getGroupName();

                            // The checks run in order and the first hit wins, so a group naming
                            // two roads goes under the earlier one: "I-495 at I-678" becomes
                            // I-495. Some tests also look at the camera name, the Bronx River and
                            // Taconic tests are case-sensitive, and a group matching nothing keeps
                            // its own text.
                            String regName = "I-278";
                            if (group1.toUpperCase(Locale.US).indexOf("BQE") >= 0) {
                                regName = "BQE";
                            } else if (group1.toUpperCase(Locale.US).indexOf("I-190") >= 0) {
                                regName = "I-190";
                            } else if (name_str.toUpperCase(Locale.US).indexOf("I-278") >= 0
                                    || group1.toUpperCase(Locale.US).indexOf("I-278") >= 0) {
                                regName = "I-278";
                            } else if (group1.toUpperCase(Locale.US).indexOf("I-287") >= 0) {
                                regName = "I-287";
                            } else if (group1.toUpperCase(Locale.US).indexOf("I-290") >= 0) {
                                regName = "I-290";
                            } else if (name_str.toUpperCase(Locale.US).indexOf("I-190") >= 0
                                    || group1.toUpperCase(Locale.US).indexOf("I-190") >= 0) {
                                regName = "I-190";
                            } else if (name_str.toUpperCase(Locale.US).indexOf("I-295") >= 0
                                    || group1.toUpperCase(Locale.US).indexOf("I-295") >= 0) {
                                regName = "I-295";
                            } else if (name_str.toUpperCase(Locale.US).indexOf("I-495") >= 0
                                    || group1.toUpperCase(Locale.US).indexOf("I-495") >= 0) {
                                regName = "I-495";
                            } else if (name_str.toUpperCase(Locale.US).indexOf("I-678") >= 0
                                    || group1.toUpperCase(Locale.US).indexOf("I-678") >= 0) {
                                regName = "I-678";
                            } else if (group1.toUpperCase(Locale.US).indexOf("I-684") >= 0) {
                                regName = "I-684";
                            } else if (group1.toUpperCase(Locale.US).indexOf("I-787") >= 0) {
                                regName = "I-787";
                            } else if (group1.toUpperCase(Locale.US).indexOf("I-81") >= 0) {
                                regName = "I-81";
                            } else if (group1.toUpperCase(Locale.US).indexOf("I-86") >= 0) {
                                regName = "I-86";
                            } else if (name_str.toUpperCase(Locale.US).indexOf("I-87") >= 0
                                    || group1.toUpperCase(Locale.US).indexOf("I-87") >= 0) {
                                regName = "I-87";
                            } else if (group1.toUpperCase(Locale.US).indexOf("I-90") >= 0) {
                                regName = "I-90 ";
                            } else if (name_str.toUpperCase(Locale.US).indexOf("I-95") >= 0
                                    || group1.toUpperCase(Locale.US).indexOf("I-95") >= 0) {
                                regName = "I-95 ";
                            } else if (group1.toUpperCase(Locale.US).indexOf("FDR") >= 0) {
                                regName = "FDR";
                            } else if (group1.toUpperCase(Locale.US).indexOf("GCP") >= 0) {
                                regName = "GCP";
                            } else if (group1.toUpperCase(Locale.US).indexOf("NY 33") >= 0) {
                                regName = "NY33";
                            } else if (group1.toUpperCase(Locale.US).indexOf("US9") >= 0
                                    || group1.toUpperCase(Locale.US).indexOf("US 9") >= 0) {
                                regName = "US 9";
                            } else if (name_str.toUpperCase(Locale.US).indexOf("BELT PARKWAY") >= 0
                                    || group1.toUpperCase(Locale.US).indexOf("BELT PARKWAY") >= 0) {
                                regName = "BELT PARKWAY";
                            } else if (group1.indexOf("Bronx River Parkway") >= 0) {
                                regName = "Bronx River Parkway";
                            } else if (group1.indexOf("Taconic State Parkway") >= 0) {
                                regName = "Taconic State Parkway";
                            } else if (group1.toUpperCase(Locale.US).indexOf("HENRY HUDSON PKWY") >= 0) {
                                regName = "Henry Hudson Pkwy";
                            } else if (group1.toUpperCase(Locale.US).indexOf("HUTCHINGSON RIVER") >= 0) {
                                regName = "Hutchingson River Pkwy";
                            } else if (group1.toUpperCase(Locale.US).indexOf("US-30") >= 0) {
                                regName = "US-30";
                            } else if (group1.toUpperCase(Locale.US).indexOf("NJ-73") >= 0) {
                                regName = "NJ-73";
                            } else if (group1.toUpperCase(Locale.US).indexOf("NJ-70") >= 0) {
                                regName = "NJ-70";
                            } else if (group1.toUpperCase(Locale.US).indexOf("NJ-38") >= 0) {
                                regName = "NJ-38";
                            } else if (group1.toUpperCase(Locale.US).indexOf("NJ-31") >= 0) {
                                regName = "NJ-31";
                            } else if (group1.toUpperCase(Locale.US).indexOf("NJ-21") >= 0) {
                                regName = "NJ-21";
                            } else {
                                regName = group1;
                            }

                            // A description of exactly Manhattan, Brooklyn or Bronx replaces any
                            // road name chosen above.
                            if (feed.getDescription().equals("Manhattan")) {
                                regName = "Manhattan";
                            } else if (feed.getDescription().equals("Brooklyn")) {
                                regName = "Brooklyn";
                            } else if (feed.getDescription().equals("Bronx")) {
                                regName = "Bronx";
                            }

                            feed.setGroupName(regName);

                            // Keep only active NY cameras
                            if (state.equalsIgnoreCase("NY")
                                    && status.equalsIgnoreCase("active")
                                    && !feed.getUrl().equalsIgnoreCase("TrafficLand Web Server")) {
                                // state and status come from whichever State and Status tags were
                                // read last, since they are locals of the whole parse rather than
                                // fields of the feed.
                                dbAdapter.addCamera(getResources(), feed);
                            }

                        } else if (name.equalsIgnoreCase("CCTV_ID")) {
                            // A non-numeric CCTV_ID throws NumberFormatException, which the catch
                            // clauses of this method do not handle.
                            feed.setId(Integer.parseInt(text));
                            feed.setParentid(Integer.parseInt(text));

                        } else if (name.equalsIgnoreCase("CCTV_Name")) {
                            feed.setName(text);
                        } else if (name.equalsIgnoreCase("Description")) {
                            feed.setDescription(text);
                        } else if (name.equalsIgnoreCase("Location")) {
                            feed.setGroupName(text);
                        } else if (name.equalsIgnoreCase("Latitude")) {
                            feed.setLat(text);
                        } else if (name.equalsIgnoreCase("Longitude")) {
                            feed.setLon(text);
                        } else if (name.equalsIgnoreCase("URL")) {
                            feed.setUrl(text);
                        } else if (name.equalsIgnoreCase("LastUpdated")) {
                            feed.setLastUpdated(text);
                        } else if (name.equalsIgnoreCase("State")) {
                            state = text;
                        } else if (name.equalsIgnoreCase("Status")) {
                            status = text;
                        }
                        break;

                    default:
                        break;
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts username, password and the cctv data type as a form body over HttpsURLConnection and
     * hands the response stream to parseNY only on status 200; any other status adds nothing.
     * trustAllHosts runs first so that the connection picks up the default socket factory it
     * installs.
     */
    private void LoadNYCameras() {
        try {
            URL url = new URL("https://203.0.113.10/XMLFeeds/createXML.aspx");
            trustAllHosts();
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setHostnameVerifier(DO_NOT_VERIFY);
            connection.setDoOutput(true);

            // Closing the writer sends the body before getResponseCode is read.
            OutputStreamWriter osWriter = new OutputStreamWriter(connection.getOutputStream());
            String params = "username=feeduser@mail.example&password=PASSWORD_PLACEHOLDER&dataType=cctv";
            osWriter.write(params);
            osWriter.close();

            int responseCode = connection.getResponseCode();
            if (200 == responseCode) {
                parseNY(connection.getInputStream());
            }
        } catch (MalformedURLException e) {
            Log.d(TAG, "MalformedURLException");

        } catch (IOException e) {
            Log.d(TAG, "IOException");
        }
    }

    // Loading cameras from the raw cameras resource
    private void LoadCamerasInfo() throws IOException {
        // Each line of the raw resource is split on commas into id, parent id, name, group,
        // latitude, longitude and URL, with an optional eighth field ignored. A number that fails
        // to parse ends the loop and is printed, leaving the rows already added in the database.
        RawResourceFileLoader loader = new RawResourceFileLoader(getResources());
        List<String> cameras = loader.LoadFile(R.raw.cameras);

        try {
            for (String cam : cameras) {
                String[] part = cam.split(",");

                // A line "12,3,Main St,I-40,35.1,-86.7,url" splits into 7 parts and is loaded;
                // "12,3,Main St" splits into 3 and is skipped, as is any line whose name contains
                // a comma that changes the count.
                if (part.length == 8 || part.length == 7) {
                    String stringId = part[0];
                    String parentId = part[1];
                    String partName = part[2];

                    String partFreeway = part[3];
                    String partLat = part[4];
                    String partLon = part[5];
                    String parturl = part[6];

                    Log.i("Information", partName);

                    CameraFeed feed = new CameraFeed();
                    feed.setId(Integer.parseInt(stringId));
                    feed.setParentid(Integer.parseInt(parentId));
                    feed.setDescription("");

                    feed.setGroupName(partFreeway);
                    feed.setName(partName);
                    feed.setLat(partLat);
                    feed.setLon(partLon);
                    feed.setUrl(parturl);

                    dbAdapter.addCamera(getResources(), feed);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Open the camera list of the clicked group
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The group name is read back from the row's text view, which MyAdapter.getView filled, so
        // it is the text the user tapped.
        TextView t = (TextView) view.findViewById(R.id.text);
        String groupName = t.getText().toString();

        Intent next_intent = new Intent(this, CamerasListActivity.class);
        next_intent.putExtra("name", groupName);
        startActivity(next_intent);
    }

    /**
     * Loads every row of the raw cameras resource into the database and reports progress through
     * the handler given to the constructor. run repeats the whole load, each pass after a sleep of
     * delay milliseconds, for as long as mState stays RUNNING; the handler ends it by calling
     * setState(DONE) once the reported total reaches maxBarValue. mState is written from the
     * handler's thread and read here.
     */
    private class ProgressThread extends Thread {

        // Class constants defining state of the thread
        static final int DONE = 0;
        static final int RUNNING = 1;

        // Handler of the parent thread
        Handler mHandler;

        // Current state of the thread.
        int mState;

        // Construct a thread with a handler provided to do progress updates
        ProgressThread(Handler h) {
            mHandler = h;
        }

        public void run() {
            mState = RUNNING;
            while (mState == RUNNING) {

                // The method Thread.sleep throws an InterruptedException if Thread.interrupt()
                // were to be issued while thread is sleeping; the exception must be caught.
                try {
                    Thread.sleep(delay);     // delay in the update loop
                } catch (InterruptedException e) {
                    Log.e("ERROR", "Thread was Interrupted");
                }

                RawResourceFileLoader loader;
                try {
                    loader = new RawResourceFileLoader(getResources());

                    // maxBarValue becomes the row count, so the end of the bar is the number of
                    // rows.
                    List<String> cameras = loader.LoadFile(R.raw.cameras);
                    maxBarValue = cameras.size();

                    // A single Message is obtained and its data replaced for each report.
                    Message msg = mHandler.obtainMessage();

                    // i starts at 1 and goes up before each report, so the k-th row reports k+1:
                    // with 3 rows the reports are 2, 3 and 4, followed by the row count 3.
                    int i = 1;

                    for (String cam : cameras) {
                        // Each row must have at least seven comma-separated fields; a shorter row
                        // throws ArrayIndexOutOfBoundsException, which the IOException catch below
                        // does not handle.
                        String[] part = cam.split(",");
                        String s = part[0];
                        String parentId = part[1];
                        String partName = part[2];
                        String partFreeway = part[3];
                        String lat = part[4];
                        String lon = part[5];
                        String url = part[6];

                        CameraFeed feed = new CameraFeed();
                        feed.setId(Integer.parseInt(s));
                        feed.setParentid(Integer.parseInt(parentId));
                        feed.setDescription("");
                        feed.setGroupName(partFreeway);
                        feed.setName(partName);
                        feed.setLat(lat);
                        feed.setLon(lon);
                        feed.setUrl(url);

                        dbAdapter.addCamera(getResources(), feed);

                        i++;
                        Bundle b = new Bundle();
                        b.putInt("total", i);
                        msg.setData(b);

                        // Send a message using bundle to the parent thread
                        mHandler.sendMessage(msg);
                    }

                    // The final report sends maxBarValue itself, which meets the handler's end
                    // condition.
                    Bundle b = new Bundle();
                    b.putInt("total", maxBarValue);
                    msg.setData(b);

                    // Send a message using bundle to the parent thread
                    mHandler.sendMessage(msg);

                } catch (IOException e) {
                }
            }
        }

        // set current state of the thread
        public void setState(int state) {
            mState = state;
        }
    }

    /**
     * Receives ad SDK callbacks for mAdLayout and only logs them; nothing here retries a failed
     * load.
     */
    class SampleAdListener extends DefaultAdListener {
        @Override
        public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
            Log.i(LOG_TAG, adProperties.getAdType().toString()
                    + " ad loaded successfully.");
        }

        @Override
        public void onAdFailedToLoad(final Ad ad, final AdError error) {
            Log.w(LOG_TAG, "Ad failed to load. Code: " + error.getCode()
                    + ", Message: " + error.getMessage());
        }

        @Override
        public void onAdExpanded(final Ad ad) {
            Log.i(LOG_TAG, "Ad expanded.");
        }

        @Override
        public void onAdCollapsed(final Ad ad) {
            Log.i(LOG_TAG, "Ad collapsed.");
        }
    }

    /**
     * Supplies the rows for the group names. The ArrayAdapter gets resource 0 because getView
     * inflates areas_list_item itself. A recycled row is reused; either way the icon is set to the
     * highway drawable, the text to the group name, and both views' animations are cleared.
     */
    private class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.areas_list_item, null);
            }
            final String item = getItem(position);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);

            imageView.setAnimation(null);

            imageView.setImageDrawable(getResources().getDrawable(R.drawable.highway));

            TextView txtView = (TextView) convertView.findViewById(R.id.text);
            txtView.setAnimation(null);
            txtView.setText(item);

            return convertView;
        }
    }

    /**
     * Wraps another adapter and relays its count and views to the list. The observer registered in
     * the constructor turns each onChanged or onInvalidated of the wrapped adapter into the
     * matching notification on this one, so adds to MyAdapter redraw the list. getItem returns
     * null and item ids are the positions.
     */
    private class MyListAdapter extends BaseAdapter {
        Adapter mAdapter;

        public MyListAdapter(final Adapter dataAdapter) {
            this.mAdapter = dataAdapter;

            mAdapter.registerDataSetObserver(new DataSetObserver() {
                public void onChanged() {
                    super.onChanged();
                    notifyDataSetChanged();
                }

                public void onInvalidated() {
                    super.onInvalidated();
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Passes no convertView, so when the wrapped adapter is MyAdapter its getView inflates
            // a new row on every call instead of reusing one.
            return mAdapter.getView(position, null, null);
        }
    }
}
