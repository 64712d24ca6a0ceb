package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.velvera.viewmodel.MainViewModel;

import coil.target.ImageViewTarget;

import com.gmail.labofpc.velvera.R;

import g.f_2;
import g.s.h_2;

/**
 * Shows either one image or all images, depending on MainViewModel.showAllImages.
 */
public final class ImagePickerAdapter extends RecyclerView.Adapter {
    public final Context context;

    @Override
    public final int getItemCount() {
        // Bitmap lists count only once their size equals totalCount. Flipped is checked before
        // rotated, so flipped wins if both are complete.
        if (MainViewModel.showAllImages) {
            if (MainViewModel.flippedBitmaps.isEmpty() && MainViewModel.rotatedBitmaps.isEmpty()) {
                return MainViewModel.selectedUris.size();
            } else if (!MainViewModel.flippedBitmaps.isEmpty() && MainViewModel.totalCount.d() != null
                    && MainViewModel.flippedBitmaps.size() == MainViewModel.totalCount.d()) {
                return MainViewModel.flippedBitmaps.size();
            } else if (!MainViewModel.rotatedBitmaps.isEmpty() && MainViewModel.totalCount.d() != null
                    && MainViewModel.rotatedBitmaps.size() == MainViewModel.totalCount.d()) {
                return MainViewModel.rotatedBitmaps.size();
            } else {
                // Processed lists that are only partly filled show nothing until they reach
                // totalCount.
                return 0;
            }
        } else {
            // Single mode always reports one item, even when there is nothing to bind.
            return 1;
        }
    }

    public ImagePickerAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.card_image, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        Log.i("ImagePickerAdapter", "onBindViewHolder is called");
        Log.i("ImagePickerAdapter", "Rotation value here is: " + MainViewModel.rotateRight);
        // These branches must match getItemCount, because position indexes whichever list that
        // method counted.
        if (MainViewModel.showAllImages) {
            boolean bindUris = false;
            // Original URIs are shown only while no processed bitmaps exist.
            if ((MainViewModel.flippedBitmaps.isEmpty() && MainViewModel.rotatedBitmaps
                    .isEmpty()) && (!MainViewModel.selectedUris.isEmpty())) {
                bindUris = true;
            }
            if (bindUris) {
                Log.i("ImagePickerAdapter", "Binding Multiple image");
                imageViewHolder.loadUri((Uri) MainViewModel.selectedUris.get(position));
                return;
            } else if (!MainViewModel.flippedBitmaps.isEmpty() && MainViewModel.totalCount.d() != null
                    && MainViewModel.flippedBitmaps.size() == MainViewModel.totalCount.d()) {
                imageViewHolder.loadBitmap((Bitmap) MainViewModel.flippedBitmaps.get(position));
                return;
            } else if (!MainViewModel.rotatedBitmaps.isEmpty() && MainViewModel.totalCount.d() != null
                    && MainViewModel.rotatedBitmaps.size() == MainViewModel.totalCount.d()) {
                imageViewHolder.loadBitmap((Bitmap) MainViewModel.rotatedBitmaps.get(position));
                return;
            } else {
                // This is the count-0 case, so nothing is bound.
                return;
            }
        } else if (MainViewModel.leftBitmaps.isEmpty() && MainViewModel.rightBitmaps
                .isEmpty() && (!MainViewModel.selectedUris.isEmpty())) {
            Log.i("ImagePickerAdapter", "Binding single image");
            imageViewHolder
                    .loadUri((Uri) MainViewModel.selectedUris.get(0));
            return;
        } else if (!MainViewModel.leftBitmaps.isEmpty()) {
            imageViewHolder.loadBitmap((Bitmap) MainViewModel.leftBitmaps.get(0));
            return;
        } else if (MainViewModel.rightBitmaps.isEmpty()) {
            // With no images at all, the view is left unchanged.
            return;
        } else {
            imageViewHolder.loadBitmap((Bitmap) MainViewModel.rightBitmaps.get(0));
            return;
        }
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.iv_editImage);
            this.imageView = (ImageView) findViewById;
        }

        /**
         * Builds and starts an animated progress drawable, then hands it to the image request
         * together with the bitmap.
         */
        public final void loadBitmap(Bitmap bitmap) {
            // Animated progress drawable handed to the image request
            f.w.a.c progress = new f.w.a.c(context);
            progress.b(5.0f);
            f.w.a.c.a ring = progress.p;
            ring.q = 30.0f;
            // Each field change is followed by invalidateSelf so the drawable redraws with the new
            // values.
            progress.invalidateSelf();
            f.w.a.c.a colorRing = progress.p;
            colorRing.i = new int[]{65536, 16711936, 16776961, 256, 65281};
            colorRing.a(0);
            progress.p.a(0);
            progress.invalidateSelf();
            progress.start();
            ImageView imageView = this.imageView;
            Context context = imageView.getContext();
            f_2 imageLoader = g.a.a(context);
            Context viewContext = imageView.getContext();
            h_2.a request = new h_2.a(viewContext);
            request.c_3 = bitmap;
            request.d_3 = new ImageViewTarget(imageView);
            request.G = null;
            request.H = null;
            request.I = null;
            request.b(true);
            request.B = progress;
            request.A = 0;
            imageLoader.a(request.a());
        }

        /**
         * Same as loadBitmap but takes a URI, and also sets r and s on the ring.
         */
        public final void loadUri(Uri uri) {
            // Animated progress drawable handed to the image request
            f.w.a.c progress = new f.w.a.c(context);
            progress.b(5.0f);
            f.w.a.c.a ring = progress.p;
            ring.q = 30.0f;
            progress.invalidateSelf();
            f.w.a.c.a colorRing = progress.p;
            colorRing.i = new int[]{65536, 16711936, 16776961, 256, 65281};
            colorRing.a(0);
            progress.p.a(0);
            progress.invalidateSelf();
            f.w.a.c.a sizeRing = progress.p;
            // The cast truncates toward zero, so 5.0f becomes 5.
            sizeRing.s = (int) 5.0f;
            sizeRing.r = (int) 5.0f;
            progress.invalidateSelf();
            progress.start();
            ImageView imageView = this.imageView;
            Context context = imageView.getContext();
            f_2 imageLoader = g.a.a(context);
            Context viewContext = imageView.getContext();
            h_2.a request = new h_2.a(viewContext);
            request.c_3 = uri;
            request.d_3 = new ImageViewTarget(imageView);
            request.G = null;
            request.H = null;
            request.I = null;
            request.b(true);
            request.B = progress;
            request.A = 0;
            imageLoader.a(request.a());
        }
    }
}
