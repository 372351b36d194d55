// Stand-in for the Luban image compressor (top.zibin.luban), which no registry here serves: it decodes the picture,
// scales it down and re-encodes it as JPEG into the cache's luban_disk_cache, off the main thread, and reports
// onStart, then onSuccess or onError on the main thread. Every gear compresses by the third gear's rule.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class Luban {
    public static final int THIRD_GEAR = 3;
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final File file;

    private Luban(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    public Luban putGear(int gear) {
        return this;
    }

    public void launch(final OnCompressListener listener) {
        Single.fromCallable(new Callable<File>() {
            @Override
            public File call() throws IOException {
                return compressToCache();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                listener.onStart();
            }
        }).subscribe(new Consumer<File>() {
            @Override
            public void accept(File compressed) {
                listener.onSuccess(compressed);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                listener.onError(error);
            }
        });
    }

    private File compressToCache() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a picture: " + file);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);

        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        dir.mkdirs();
        File compressed = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream output = new FileOutputStream(compressed);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, output);
        } finally {
            output.close();
        }
        return compressed;
    }
}
