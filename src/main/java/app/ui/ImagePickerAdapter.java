/*
 * Feeds a RecyclerView of image cards from static lists in MainViewModel, choosing between the
 * picked URIs and the edited bitmaps. With show-all-images on, every card comes from one list that
 * getItemCount and onBindViewHolder pick by the same rules; with it off, one card shows one image.
 * Each card loads its image asynchronously through Coil behind a spinning progress placeholder.
 */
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

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.target.ImageViewTarget;

import com.gmail.labofpc.velvera.R;

public final class ImagePickerAdapter extends RecyclerView.Adapter {
    public final Context context;

    /**
     * With show-all on, the URI count is used while no bitmaps exist, and a bitmap list is used
     * only once its size equals totalCount; otherwise the count is 0. For example, totalCount 3
     * with two flipped bitmaps and no rotated ones gives 0, so nothing shows until all three are
     * flipped. With show-all off the count is always 1.
     */
    @Override
    public final int getItemCount() {
        if (MainViewModel.showAllImages) {
            // Flipped bitmaps are checked before rotated ones, so if both lists are full the
            // flipped list wins; the null check on totalCount comes before each size comparison.
            if (MainViewModel.flippedBitmaps.isEmpty() && MainViewModel.rotatedBitmaps.isEmpty()) {
                return MainViewModel.selectedUris.size();
            } else if (!MainViewModel.flippedBitmaps.isEmpty() && MainViewModel.totalCount.getValue() != null
                    && MainViewModel.flippedBitmaps.size() == MainViewModel.totalCount.getValue()) {
                return MainViewModel.flippedBitmaps.size();
            } else if (!MainViewModel.rotatedBitmaps.isEmpty() && MainViewModel.totalCount.getValue() != null
                    && MainViewModel.rotatedBitmaps.size() == MainViewModel.totalCount.getValue()) {
                return MainViewModel.rotatedBitmaps.size();
            } else {
                return 0;
            }
        } else {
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

    /**
     * Must pick the same list as getItemCount in each case, since position indexes into that list;
     * changing a branch here without the matching one there can index past the end.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        Log.i("ImagePickerAdapter", "onBindViewHolder is called");
        Log.i("ImagePickerAdapter", "Rotation value here is: " + MainViewModel.rotateLeft);
        if (MainViewModel.showAllImages) {
            // URIs are bound only while both bitmap lists are empty and a URI exists, matching the
            // first count branch.
            boolean bindUris = false;
            if ((MainViewModel.flippedBitmaps.isEmpty() && MainViewModel.rotatedBitmaps
                    .isEmpty()) && (!MainViewModel.selectedUris.isEmpty())) {
                bindUris = true;
            }
            if (bindUris) {
                Log.i("ImagePickerAdapter", "Binding Multiple image");
                imageViewHolder.loadUri((Uri) MainViewModel.selectedUris.get(position));
                return;
            } else if (!MainViewModel.flippedBitmaps.isEmpty() && MainViewModel.totalCount.getValue() != null
                    && MainViewModel.flippedBitmaps.size() == MainViewModel.totalCount.getValue()) {
                imageViewHolder.loadBitmap((Bitmap) MainViewModel.flippedBitmaps.get(position));
                return;
            } else if (!MainViewModel.rotatedBitmaps.isEmpty() && MainViewModel.totalCount.getValue() != null
                    && MainViewModel.rotatedBitmaps.size() == MainViewModel.totalCount.getValue()) {
                imageViewHolder.loadBitmap((Bitmap) MainViewModel.rotatedBitmaps.get(position));
                return;
            } else {
                // Matches the 0 count in getItemCount, so the holder is left untouched.
                return;
            }
        } else if (MainViewModel.leftBitmaps.isEmpty() && MainViewModel.rightBitmaps
                .isEmpty() && (!MainViewModel.selectedUris.isEmpty())) {
            // Single-card mode always shows index 0: the first URI while no left or right bitmaps
            // exist, otherwise the first left bitmap, and the first right bitmap only when the
            // left list is empty.
            Log.i("ImagePickerAdapter", "Binding single image");
            imageViewHolder
                    .loadUri((Uri) MainViewModel.selectedUris.get(0));
            return;
        } else if (!MainViewModel.leftBitmaps.isEmpty()) {
            imageViewHolder.loadBitmap((Bitmap) MainViewModel.leftBitmaps.get(0));
            return;
        } else if (MainViewModel.rightBitmaps.isEmpty()) {
            return;
        } else {
            imageViewHolder.loadBitmap((Bitmap) MainViewModel.rightBitmaps.get(0));
            return;
        }
    }

    /**
     * Holds the card's ImageView, looked up once at creation so binding does not search the view
     * tree again.
     */
    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.iv_editImage);
            this.imageView = (ImageView) findViewById;
        }

        /**
         * Builds a spinning progress drawable from the adapter's context and starts it so it
         * animates as the placeholder, then enqueues a Coil request for the bitmap that crossfades
         * into the view. enqueue returns at once; the image is set later on the main thread.
         */
        public final void loadBitmap(Bitmap bitmap) {
            // Animated progress drawable handed to the image request
            CircularProgressDrawable progress = new CircularProgressDrawable(context);
            progress.setStrokeWidth(5.0f);
            progress.setCenterRadius(30.0f);
            progress.invalidateSelf();
            progress.setColorSchemeColors(65536, 16711936, 16776961, 256, 65281);
            progress.invalidateSelf();
            progress.start();
            ImageView imageView = this.imageView;
            Context context = imageView.getContext();
            ImageLoader imageLoader = Coil.imageLoader(context);
            Context viewContext = imageView.getContext();
            ImageRequest.Builder request = new ImageRequest.Builder(viewContext);
            request.data(bitmap);
            request.target(new ImageViewTarget(imageView));
            request.crossfade(true);
            request.placeholder(progress);
            imageLoader.enqueue(request.build());
        }

        /**
         * Same as loadBitmap but takes a URI, and also sets the arrow dimensions.
         */
        public final void loadUri(Uri uri) {
            // Animated progress drawable handed to the image request
            CircularProgressDrawable progress = new CircularProgressDrawable(context);
            progress.setStrokeWidth(5.0f);
            progress.setCenterRadius(30.0f);
            progress.invalidateSelf();
            progress.setColorSchemeColors(65536, 16711936, 16776961, 256, 65281);
            progress.invalidateSelf();
            progress.setArrowDimensions((int) 5.0f, (int) 5.0f);
            progress.invalidateSelf();
            progress.start();
            ImageView imageView = this.imageView;
            Context context = imageView.getContext();
            ImageLoader imageLoader = Coil.imageLoader(context);
            Context viewContext = imageView.getContext();
            ImageRequest.Builder request = new ImageRequest.Builder(viewContext);
            request.data(uri);
            request.target(new ImageViewTarget(imageView));
            request.crossfade(true);
            request.placeholder(progress);
            imageLoader.enqueue(request.build());
        }
    }
}
