package com.evroren.imagesearch.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import d.e.a.a.i;

import e.a.i.e.a.b_2;
import e.a.j.a;

import f.a.a.c_2;
import f.a.a.d_2;
import f.a.a.e_2;
import f.a.a.f_2;
import f.a.a.g;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class SearchClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.show();
        Uri imageUri = this.activity.imageUri;
        String path = imageUri != null ? getPath(imageUri) : null;
        File file = new File(path);

        // Compressor target directory inside the app cache
        Context context = activity;
        File targetDir = null;
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            File lubanDir = new File(cacheDir, "luban_disk_cache");
            if (lubanDir.mkdirs() || lubanDir.exists() && lubanDir.isDirectory()) {
                targetDir = lubanDir;
            }
        } else if (Log.isLoggable("Luban", 6)) {
            Log.e("Luban", "default disk cache dir is null");
        }
        d_2 builder = new d_2(targetDir);
        builder.a = file;
        builder.b = Collections.singletonList(file);
        e_2 options = builder.c;
        options.c = 3;
        CompressCallback callback = new CompressCallback(this);
        g compressor = new g(options);
        File source = builder.a;
        f_2 compressTask = new f_2(compressor, source);
        b_2 single = new b_2<>(compressTask);
        e.a.d_2 workScheduler = a.a_4;
        if (workScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        e.a.b_2 subscribed = new e.a.i.e.a.d_2<>(single, workScheduler);
        e.a.d_2 mainScheduler = e.a.e.a.a.a_4;
        if (mainScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        e.a.b_2 observed = subscribed.a(mainScheduler).a(mainScheduler);
        c_2 startConsumer = new c_2(builder, callback);
        e.a.h.a emptyAction = e.a.i.b.a.a;
        f.a.a.a successConsumer = new f.a.a.a(builder, callback);
        f.a.a.b_2 errorConsumer = new f.a.a.b_2(builder, callback);
        e.a.h.b_2 subscriptionConsumer = e.a.i.b.a.b;
        e.a.i.d.d_2 observer = new e.a.i.d.d_2<>(successConsumer, errorConsumer, emptyAction, subscriptionConsumer);
        try {
            observed.b(new e.a.i.d.c_2<>(observer, startConsumer, emptyAction));
        } catch (NullPointerException error) {
            throw error;
        } catch (Throwable error) {
            i.c(error);
            i.b(error);
            NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            wrapped.initCause(error);
            throw wrapped;
        }

    }



    @SuppressLint({"Recycle", "InlinedApi"})
    protected String getPath(Uri uri) {

        if (uri.getAuthority() != null) {
            InputStream is = null;
            try {
                is = this.activity.getContentResolver().openInputStream(uri);
                File file = this.activity.cacheStreamToFile(is);
                return file.getPath();
            } catch (FileNotFoundException ignored) {
            } catch (IOException ignored) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return null;
    }
}
