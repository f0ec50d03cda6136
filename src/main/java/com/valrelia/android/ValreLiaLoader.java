/*
 * Sets up the SDK's shared static services, then tries to swap three of them for implementations
 * loaded at run time from a jar bundled in the app's assets. loadClasses first fills every static
 * field with built-in instances. Callers therefore get a usable object even when dynamic loading
 * fails partway or at the start. It then copies the asset jar into private storage, recreates a
 * code cache directory and asks a DexClassLoader for three named classes. Other classes, such as
 * BaseActivity, read these fields directly, so loadClasses must run before any of them is used.
 */
package com.valrelia.android;

import android.app.Activity;

import com.valrelia.android.api.IValreLiaAuthApi;
import com.valrelia.android.api.ValreLiaAuthApi;
import com.valrelia.android.dynamic.IConstant;
import com.valrelia.android.dynamic.IUtils;
import com.valrelia.android.helper.ApiHelper;
import com.valrelia.android.helper.UserDAO;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.Utils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ValreLiaLoader {
    /**
     * Serves as both the asset name that is read and the file name of the copy written to private
     * storage.
     */
    private static final String DExt = "DExt.jar";
    /**
     * Null until loadClasses runs; afterwards it holds either the built-in or the dynamically
     * loaded implementation.
     */
    public static IConstant constant;
    public static IUtils utils;
    public static IValreLiaAuthApi authApi;
    public static UserDAO userDAO;
    public static ApiHelper apiHelper;
    public static ExecutorService httpExecutorService;

    public static void loadClasses(Activity ctx) {
        constant = new Constant();
        utils = new Utils();
        authApi = new ValreLiaAuthApi();
        userDAO = UserDAO.getInstance().init(ctx);
        apiHelper = ApiHelper.getInstance().init(ctx);
        // Shared pool that BaseActivity runs its image tasks on; with five threads, at most five
        // such tasks run at the same time.
        httpExecutorService = Executors.newFixedThreadPool(5);
        String mExternDir = ctx.getFilesDir().getAbsolutePath()
                + "/jars/" + ctx.getPackageName() + "/" + DExt;
        try {
            File dex = new File(mExternDir);
            // The asset is opened before the old copy is deleted, so a missing asset throws here
            // and leaves any earlier copy untouched.
            InputStream input = ctx.getResources().getAssets().open(DExt);
            // Removing the old copy lets createNewFile succeed, so each call writes a fresh copy
            // of the asset.
            if (dex.exists()) {
                dex.delete();
            }
            if (!dex.getParentFile().exists()) {
                dex.getParentFile().mkdirs();
            }
            if (dex.createNewFile()) {
                byte[] buffer = new byte[1024];
                int len;
                FileOutputStream output = new FileOutputStream(dex);
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
                output.close();
            }
            input.close();
        } catch (IOException e) {
            LogUtils.d("load dynamic fail, jar file not exist or other io exception");
            return;
        }

        String codeCacheDir = ctx.getCacheDir().getAbsolutePath()
                + "/" + "sdkCache";
        File cacheFile = new File(codeCacheDir);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        // The cache directory is the loader's output location for optimized code, so it must exist
        // before the loader is built.
        cacheFile.mkdirs();

        DexClassLoader dLoader;
        // The app's class loader is the parent, so loaded classes resolve IConstant, IUtils and
        // IValreLiaAuthApi to the same types as this code and the casts succeed.
        dLoader = new DexClassLoader(mExternDir, codeCacheDir, null,
                ctx.getClassLoader());
        // The replacements are assigned one at a time, so if the second class is missing, constant
        // is already the loaded version while utils and authApi keep the built-ins.
        try {
            constant = (IConstant) dLoader
                    .loadClass("com.valrelia.android.DConstant")
                    .newInstance();
            utils = (IUtils) dLoader.loadClass(
                    "com.valrelia.android.utils.DUtils").newInstance();
            authApi = (IValreLiaAuthApi) dLoader.loadClass(
                    "com.valrelia.android.api.DBSGameSdkAuthApi")
                    .newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            return;
        }
    }
}
