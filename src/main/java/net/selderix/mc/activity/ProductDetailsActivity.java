/*
 * Shows one product's image pager, page indicator, SKU list and description, and lets the user
 * change the cart quantity of each SKU. onCreate reads the product id and item reference from the
 * intent. init then shows a progress dialog and asks ProductDetailsPresenter to load the details,
 * which come back through onDetailsLoad, onComplete or onLoadFailed. The activity is also the
 * click listener for the SKU rows' add, subtract and item views. On a click it updates the shared
 * Shopcart, plays a sound for add and subtract, redraws the affected row's count and sets
 * RESULT_OK.
 */
package net.selderix.mc.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;


import net.selderix.mc.R;
import net.selderix.mc.adapter.ImagePageAdapter;
import net.selderix.mc.adapter.SkuListAdapter;
import net.selderix.mc.model.ProductDetails;
import net.selderix.mc.model.Sku;
import net.selderix.mc.ui.WithoutScrollListView;
import net.selderix.mc.util.Shopcart;

public class ProductDetailsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Intent extra keys: ITEM_REF is shown as the toolbar title, and ID selects the product to
     * load.
     */
    public static final String ITEM_REF = "ITEM_REF";
    public static final String ID = "ID";

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.image_pager)
    ViewPager imagePager;
    @Bind(R.id.indicator)
    TextView indicator;
    @Bind(R.id.sku_list)
    WithoutScrollListView skuList;
    @Bind(R.id.desc)
    TextView desc;

    String itemRef;
    int id;
    ProductDetailsPresenter presenter;
    ProgressDialog dialog;
    /**
     * Set by onDetailsLoad, and the SKU list has no adapter until then, so the click handlers that
     * index into it only run after loading.
     */
    ProductDetails details;
    SoundPool soundPool;
    int addSound, subSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        ButterKnife.bind(this);
        presenter = new ProductDetailsPresenter();
        presenter.attach(this);
        itemRef = getIntent().getStringExtra(ITEM_REF);
        // A missing ID extra yields 0, which is still passed to loadDetails.
        id = getIntent().getIntExtra(ID, 0);
        init();
    }


    public void init() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(itemRef);
        }
        // The last argument makes the dialog cancelable by the user; onComplete dismisses it in
        // either case.
        dialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading_ing), true, true);
        presenter.loadDetails(id);
        // At most two sounds can play at once; the addSound and subSound ids select the clip in
        // onClick.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 2);
        subSound = soundPool.load(this, R.raw.min, 1);
        addSound = soundPool.load(this, R.raw.add, 1);

    }

    public void onDetailsLoad(ProductDetails details) {
        this.details = details;
        // The pager's listener and adapter are attached only once details arrive, so
        // onIndicatorChange never runs before the pager has an adapter.
        imagePager.addOnPageChangeListener(this);
        imagePager.setAdapter(new ImagePageAdapter(this, details));
        skuList.setAdapter(new SkuListAdapter(this, details, this));
        // Joins the description, package remark and material remark, skipping empty ones; e.g.
        // "Cotton shirt", an empty package remark and "100% cotton" give "Cotton shirt\n100%
        // cotton".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(details.getDesc())) {
            sb.append(details.getDesc());
        }
        if (!TextUtils.isEmpty(details.getRemark_package())) {
            sb.append("\n").append(details.getRemark_package());
        }
        if (!TextUtils.isEmpty(details.getRemark_material())) {
            // Material text goes on its own line, like the package remark.
            sb.append("\n").append(details.getRemark_material());
        }
        desc.setText(sb);
        onIndicatorChange();
    }

    public void onIndicatorChange() {
        if (!indicator.isShown()) {
            indicator.setVisibility(View.VISIBLE);
        }
        // Shows a 1-based page number over the page count; e.g. the third of five images reads
        // 3/5.
        indicator.setText(String.format("%s/%s", imagePager.getCurrentItem() + 1, imagePager.getAdapter().getCount()));
    }


    /**
     * Dismisses the loading dialog; the presenter calls this after a completed response and after
     * an error.
     */
    public void onComplete() {
        dialog.dismiss();
    }

    public void onLoadFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void onLoadFailed(@StringRes int id) {
        onLoadFailed(getResources().getString(id));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        onIndicatorChange();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // The add and subtract buttons carry their row position as the plain view tag.
        if (v.getId() == R.id.btn_add || v.getId() == R.id.btn_sub) {
            setResult(RESULT_OK);
            // Plays once (loop 0) at normal rate (1) with priority 1.
            soundPool.play(v.getId() == R.id.btn_add ? addSound : subSound, 10, 10, 1, 0, 1);
            final int position = (Integer) v.getTag();
            final Sku sku = details.getSku().get(position);
            if (v.getId() == R.id.btn_add) {
                Shopcart.getInstance().increase(details, sku);
            } else {
                Shopcart.getInstance().decrease(details, sku);
            }
            refresh(position);

        }
        // A row tap reads its position from the tag keyed by R.id.item, not from the plain tag,
        // and asks for an exact quantity.
        if (v.getId() == R.id.item) {
            final int position = (Integer) v.getTag(R.id.item);
            final Sku sku = details.getSku().get(position);
            final EditText editText = new EditText(this);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setSingleLine();
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Input is capped at three characters, so the largest quantity that can be typed is
            // 999.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            new AlertDialog.Builder(this)
                    .setTitle(R.string.quantity)
                    .setView(editText, 32, 8, 32, 8)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty field on OK changes nothing; otherwise the cart count is
                            // set directly and the row is redrawn.
                            if (!editText.getText().toString().isEmpty()) {
                                Integer count = Integer.parseInt(editText.getText().toString());
                                Shopcart.getInstance().setCount(details, sku, count);
                                ProductDetailsActivity.this.refresh(position);
                                ProductDetailsActivity.this.setResult(RESULT_OK);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // The keyboard is requested 200 ms later so the dialog's field is attached first; the
            // call runs on the main thread.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                }
            }, 200);
        }
    }

    public void refresh(int position) {
        // ListView children exist only for visible rows and are indexed from the first visible
        // position; e.g. position 7 with first visible 5 is child 2. An off-screen row gives null
        // and nothing is redrawn.
        View item = skuList.getChildAt(position - skuList.getFirstVisiblePosition());
        if (item != null) {
            Sku sku = details.getSku().get(position);
            TextView count = (TextView) item.findViewById(R.id.tv_count);
            if (count != null) {
                count.setText(String.valueOf(Shopcart.getInstance().getCount(details, sku)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the sound pool and cancels the loading request before the activity goes away.
        soundPool.release();
        presenter.detach();
        super.onDestroy();
    }
}
