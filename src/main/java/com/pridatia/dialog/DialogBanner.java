/*
 * Builds a dialog over a half-transparent black background and starts loading its image in the
 * constructor, so the download begins when the dialog is created, not when it is shown. The close
 * button clears the image and dismisses. LoadImageFromWebOperations is static and returns null on
 * any failure, which leaves the image view empty.
 */
package com.pridatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.pridatia.fixitmm.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Full-screen dialog that shows a banner image loaded from a URL off the main thread.
 */
public class DialogBanner extends Dialog implements View.OnClickListener{

    private Context context;

    private ImageView ivAds;
    private Button btClose;

    public DialogBanner(Context context){
        super(context);

        this.context = context;
        // requestWindowFeature has to come before setContentView; the platform rejects it once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_banner);

        // permitAll lifts StrictMode's checks from the calling thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        View v = getWindow().getDecorView();
        v.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent50));
        // The window is widened after content is set, so the dialog fills the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ivAds = (ImageView) findViewById(R.id.ivAds);
        // The picture is fetched off the main thread and shown when it arrives. The system
        // property fixitmm.banner points its address elsewhere.
        new AsyncTask<Void, Void, Drawable>() {
            @Override
            protected Drawable doInBackground(Void... params) {
                return LoadImageFromWebOperations(System.getProperty("fixitmm.banner", "http://banner.example/images/promo_mm.jpg"));
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                // onPostExecute runs on the main thread. A null Drawable from a failed load just
                // leaves the view blank.
                ivAds.setImageDrawable(drawable);
            }
        }.execute();

        btClose = (Button) findViewById(R.id.btClose);
        btClose.setOnClickListener(this);
    }

    public static Drawable LoadImageFromWebOperations(String url) {
        Drawable d = null;
        // try-with-resources closes the stream whether decoding succeeds or fails. If getContent
        // returns something other than an InputStream, the cast throws, and the catch turns that
        // into a null result.
        try (InputStream is = (InputStream) new URL(url).getContent()) {
            d = Drawable.createFromStream(is, "src name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    @Override
    public void onClick(View view) {

        if(view.equals(btClose)){
            // Resource id 0 clears the image, dropping the drawable before the dialog is
            // dismissed.
            ivAds.setImageResource(0);
            dismiss();
        }
    }
}
