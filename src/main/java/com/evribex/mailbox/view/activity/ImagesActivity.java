/*
 * Full-screen image viewer that takes a list of image URLs and a starting index from the launching
 * Intent, shows them in a pager, and can share, save or print the page on screen. onCreate reads
 * the extras and closes at once when the list is null or empty; otherwise it sets up the toolbar,
 * then the pager, then the immersive window flags. Share, save and print each use the pager's
 * current index to get the drawable the adapter holds and read its bitmap through a BitmapDrawable
 * cast. Saving takes two calls: downloadCurrentImage asks the system for a target document, and
 * onActivityResult writes the JPEG once a URI comes back. Tapping an image toggles the action bar,
 * and completing a pull on the PullBackLayout closes the viewer.
 */
package com.evribex.mailbox.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.R;
import com.evribex.mailbox.view.adapter.ImagesAdapter;
import com.evribex.mailbox.view.custom.ImagesViewPager;
import com.evribex.mailbox.view.custom.PullBackLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImagesActivity extends AppCompatActivity implements PullBackLayout.Callback {

    /**
     * MIME type used by the share intent and the create-document request, matching the JPEG
     * compression used when writing the file.
     */
    public static final String IMAGES_TYPE = "image/jpeg";
    /**
     * Request code that lets onActivityResult match the create-document result to
     * downloadCurrentImage.
     */
    private static final int CREATE_IMAGE_FILE = 1;

    @BindView(R.id.view_pager)
    ImagesViewPager viewPager;
    @BindView(R.id.puller)
    PullBackLayout puller;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imageActivityLayout)
    ConstraintLayout activityLayout;

    private ArrayList<String> imagesUrls;
    private ImagesAdapter imagesAdapter;
    /**
     * True while the action bar is hidden; only hideSystemUI and showSystemUI change it.
     */
    private boolean isFullScreen = false;

    /**
     * Read from the "Item Type ID" extra, defaulting to 0, and passed unchanged to the adapter.
     */
    int itemTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        ButterKnife.bind(this);
        puller.setCallback(this);

        imagesUrls = getIntent().getStringArrayListExtra("IMAGES_URLS");
        itemTypeId = getIntent().getIntExtra("Item Type ID", 0);
        int imagePosition = getIntent().getIntExtra("SELECTED_IMAGE_POSITION", 0);


        // A null or empty list finishes before any view is set up, so every later method can
        // assume at least one URL; the return keeps the init calls away from an empty pager.
        if (imagesUrls == null || imagesUrls.size() == 0) {
            finish();
            return;
        }

        initToolbar();
        initViewPager(imagesUrls, imagePosition);
        initDecorView();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the bound toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // translucent status cleared, which these two lines ensure.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
    }

    private void initViewPager(ArrayList<String> imagesUrls, int position) {
        imagesAdapter = new ImagesAdapter(this, imagesUrls, itemTypeId);
        imagesAdapter.setOnImageClickListener(new ImagesAdapter.OnImageClickListener() {
            @Override
            public void onImageClickListener() {
                if (isFullScreen) {
                    showSystemUI();
                } else {
                    hideSystemUI();
                }
            }
        });
        viewPager.setAdapter(imagesAdapter);
        // Passing false skips the scroll animation, so the viewer opens directly on the chosen
        // image.
        viewPager.setCurrentItem(position, false);

        // The title is 1-based: with 5 URLs and position 0 it reads "1 of 5", and the page
        // listener below rewrites it on every swipe using this captured count.
        final int totalScans = imagesUrls.size();
        setTitle((position + 1) + " of " + totalScans);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitle((position + 1) + " of " + totalScans);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initDecorView() {
        // Hides the status and navigation bars; the sticky immersive flag lets a swipe bring them
        // back for a moment before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        return true;
    }

    /**
     * Only the action bar is toggled here; the system bars stay under the flags set in
     * initDecorView.
     */
    private void hideSystemUI() {
        getSupportActionBar().hide();
        isFullScreen = true;
    }

    private void showSystemUI() {
        getSupportActionBar().show();
        isFullScreen = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each known menu id is handled and consumed by returning true; any other id falls through
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.action_share) {
            shareCurrentImage();
            return true;
        }

        if (item.getItemId() == R.id.action_download) {
            downloadCurrentImage();
            return true;
        }

        if (item.getItemId() == R.id.action_print) {
            printCurrentImage();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    private void shareCurrentImage() {

        try {
            // If the adapter has no drawable for this page yet, or it is not a BitmapDrawable, the
            // cast or getBitmap call below throws and the catch shows the failure toast.
            Drawable drawable = imagesAdapter.getImage(viewPager.getCurrentItem());

            // The file goes in the app's private files directory under the name built from the
            // URL, so sharing the same image again overwrites the earlier copy.
            File file = new File(getFilesDir(), getImageName(imagesUrls.get(viewPager.getCurrentItem())));

            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            }

            // The private file is exposed as a content URI under the authority "<package
            // name>.provider"; the read-permission flag below lets the chosen app open it.
            Uri bmpUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType(IMAGES_TYPE);
            startActivity(Intent.createChooser(shareIntent, "Share with"));

        } catch (Exception e) {
            // Any exception from writing, building the URI or starting the chooser ends here as a
            // short toast.
            Toast.makeText(this, "Image share failed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only opens the system document picker with a suggested file name; the bitmap is written
     * later in onActivityResult.
     */
    public void downloadCurrentImage() {

        String imageName = getImageName(imagesUrls.get(viewPager.getCurrentItem()));

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(IMAGES_TYPE);
        intent.putExtra(Intent.EXTRA_TITLE, imageName);
        startActivityForResult(intent, CREATE_IMAGE_FILE);
    }

    private void printCurrentImage() {
        Drawable drawable = imagesAdapter.getImage(viewPager.getCurrentItem());
        // Unlike share and save, print checks for a missing drawable and shows a toast instead of
        // failing on the cast.
        if (drawable != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            PrintHelper printHelper = new PrintHelper(this);
            // Fit mode scales the whole image onto the page without cropping.
            printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            printHelper.printBitmap("Print", bitmap);
        } else {
            Toast.makeText(this, "Image print failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // A cancelled picker or missing data skips writing; the superclass call at the end runs in
        // every case.
        if (resultCode == Activity.RESULT_OK && resultData != null) {
            if (requestCode == CREATE_IMAGE_FILE) {
                try {

                    Uri uri = resultData.getData();

                    // The image written is the one at the pager's current index when the result
                    // arrives, read again here rather than saved when the picker opened.
                    try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
                        ((BitmapDrawable) imagesAdapter.getImage(viewPager.getCurrentItem())).getBitmap()
                                .compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                    }


                    Toast.makeText(this, "Image was downloaded successfully", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(this, "Image download failed", Toast.LENGTH_SHORT).show();
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Name is the last slash-separated part plus ".jpg": "scans/2/abc123" gives "abc123.jpg".
     * split drops trailing empty parts, so "/" yields no parts and falls back to "img.jpg".
     */
    private String getImageName(String url) {
        String urlParts[] = url.split("/");
        if (urlParts.length > 0) {
            return urlParts[urlParts.length - 1] + ".jpg";
        }
        return "img.jpg";
    }

    /**
     * Only a completed pull has an effect; start, progress and cancel leave the viewer as it is.
     */
    @Override
    public void onPullStart() {

    }

    @Override
    public void onPull(float progress) {

    }

    @Override
    public void onPullCancel() {

    }

    @Override
    public void onPullComplete() {
        // Closes the viewer through the same exit path used by the back key.
        supportFinishAfterTransition();
    }
}
