package net.selderix.mc;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.TintResources;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host shim for Robolectric: appcompat 23.2.1's TintResources builds its Resources with the
 * deprecated constructor, which takes the system class loader; inside Robolectric's sandbox that
 * loader can't see the framework's drawable classes, so it is given the sandbox loader instead.
 */
@Implements(value = TintResources.class, isInAndroidSdk = false)
public class ShadowTintResources extends ShadowResources {
    @RealObject
    private TintResources real;

    @Implementation
    protected void __constructor__(Context context, Resources resources) throws Exception {
        // Run the real constructor first, because it stores the system class loader and the field
        // write below must replace it.
        Shadow.invokeConstructor(TintResources.class, real,
                ClassParameter.from(Context.class, context), ClassParameter.from(Resources.class, resources));
        // mClassLoader is private, so it is reached by reflection; if the field does not exist,
        // this throws and construction fails.
        Field loader = Resources.class.getDeclaredField("mClassLoader");
        loader.setAccessible(true);
        loader.set(real, TintResources.class.getClassLoader());
    }
}
