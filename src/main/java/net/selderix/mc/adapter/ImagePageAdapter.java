/*
 * Feeds a ViewPager one image view per picture path of a product. Each page is inflated when the
 * pager asks for it, given a URI built from the current shop's picture domain and the path, and
 * removed when the pager drops it.
 */
package net.selderix.mc.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.selderix.mc.R;
import net.selderix.mc.model.ProductDetails;
import net.selderix.mc.util.AccountManager;
import net.selderix.mc.util.Util;

/**
 * One page per picture of the product, loaded from the current shop's picture domain.
 */
public class ImagePageAdapter extends PagerAdapter {
    LayoutInflater inflater;
    List<String> pics;

    public ImagePageAdapter(Context context, ProductDetails details) {
        this.inflater = LayoutInflater.from(context);
        this.pics = details.getPics();
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView image = (SimpleDraweeView) inflater.inflate(R.layout.image_page_item, container, false);
        // The domain is read as each page is built, so it follows whichever shop is current at
        // that moment.
        image.setImageURI(Util.uri(AccountManager.getInstance().getCurrent().getPicDomain(), pics.get(position)));
        // The pager only tracks the returned object, so the page must be added to the container
        // here itself.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity comparison matches a
        // page to its view.
        return view == object;
    }
}
