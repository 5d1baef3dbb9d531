/*
 * Shows stored DatabaseModel records from a Realm query as cards in a RecyclerView and wires each
 * card's actions. onBindViewHolder fills a card from results and attaches listeners that share the
 * photo link, queue a download through DownloadTask, open DetailActivity with a larger image URL,
 * or delete the record when its favourite box is unchecked. The results query is the single source
 * for positions, counts and ids, so each change to it must be followed by a matching notify call.
 * Writes through mRealm run between beginTransaction and commitTransaction, and only then is the
 * row change reported.
 */
package com.torrovo.carphotos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Collections;

class RealmAdapter extends RecyclerView.Adapter<RealmAdapter.DataHolder> {
    private final Realm mRealm;
    private final Context context;
    private final LayoutInflater mInflater;
    /**
     * Not final because setResults can swap in a new query; its order defines every adapter
     * position used below.
     */
    private RealmResults<DatabaseModel> results;

    RealmAdapter(Context context, Realm realm, RealmResults<DatabaseModel> results) {
        this.context = context;
        mRealm = realm;
        mInflater = LayoutInflater.from(context);
        // Routed through setResults so the field assignment and the full refresh happen together.
        setResults(results);
    }

    /**
     * Reads straight from results with no bounds check of its own, so position must lie in 0 to
     * getItemCount() - 1.
     */
    public DatabaseModel getItem(int position) {
        return results.get(position);
    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View view = mInflater.inflate(R.layout.list_item_favorites, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataHolder holder, int position) {

        // Name, type and photo are read for the bound position; Glide loads the photo URL in the
        // background and fills CardImage when it arrives.
        holder.TextPhotographerName.setText(results.get(position).getName());
        holder.TextAircraftType.setText(results.get(position).getType());
        Glide.with(context)
                .load(results.get(position).getPhoto())
                .into(holder.CardImage);
        holder.sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners read holder.getAdapterPosition() at click time instead of the bound
                // position, because deletes can move the holder to another row after binding.
                String Original = results.get(holder.getAdapterPosition()).getPhoto();
                // The cast requires this adapter to be built with an Activity as its context,
                // otherwise the click throws ClassCastException.
                ShareDialog shareDialog = new ShareDialog((Activity) context);
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(Original))
                        .setContentTitle("AWESOME CAR")
                        .setContentDescription("Professional Car Photos")
                        .setShareHashtag(new ShareHashtag.Builder()
                                .setHashtag("#Cars")
                                .build())
                        .setPlaceId("{PLACE_ID}")
                        .build();
                shareDialog.show(content);

            }
        });

        holder.downloadbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String originalURL = results.get(holder.getAdapterPosition()).getPhoto();
                String Type = results.get(holder.getAdapterPosition()).getType();
                // The download is only queued when external storage is available; otherwise a
                // toast explains why nothing happens.
                if (CodeSnippets.isExternalStorageAvailable()) {
                    new DownloadTask(Type, originalURL).execute();
                } else {
                    Toast.makeText(context.getApplicationContext(), "Your External Storage are not available at the moment.Make sure you disconnect your device from computer.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.CardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turn the stored thumbnail URL into the larger image URL
                String ModifyComb = results.get(holder.getAdapterPosition()).getPhoto().replace("400", "full").replace("_z", "_b");
                // With the replacements above, a photo URL ending in "/400/abc_z.jpg" becomes
                // "/full/abc_b.jpg"; String.replace changes every occurrence of each substring,
                // not just the first.
                Intent DetailViewIntent = new Intent(context, DetailActivity.class);
                DetailViewIntent.putExtra("AircraftPhoto", ModifyComb);
                DetailViewIntent.putExtra("AircraftType", results.get(holder.getAdapterPosition()).getType());
                context.startActivity(DetailViewIntent);
            }
        });

        holder.CardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Snackbar.make(v, results.get(holder.getAdapterPosition()).getType(), Snackbar.LENGTH_LONG).show();
                // Returning false leaves the long click unconsumed after the snackbar shows the
                // type.
                return false;
            }
        });

        // The old listener is cleared before setChecked(true); on a recycled holder it would
        // otherwise fire for the previous row and delete it. Every bound card is shown checked.
        holder.FavoritesButton.setOnCheckedChangeListener(null);
        holder.FavoritesButton.setChecked(true);
        holder.FavoritesButton.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only unchecking does anything. The item is deleted in its own
                        // transaction on a fresh default Realm, which is closed afterwards, and
                        // its row is notified as removed.
                        if (!isChecked) {
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            results.get(holder.getAdapterPosition()).deleteFromRealm();
                            realm.commitTransaction();
                            notifyItemRemoved(holder.getAdapterPosition());
                            realm.close();
                        }
                    }
                });

    }

    /**
     * Replaces the query wholesale and redraws all rows, since positions in the old and new
     * results need not match.
     */
    void setResults(RealmResults<DatabaseModel> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each record's timestamp, so a record saved at 1234567890123 gets that
        // value as its id, and two records with equal timestamps share one id.
        return results.get(position).getTimestamp();
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Same steps as remove: delete inside an mRealm transaction, then report the row as removed.
     */
    private void RemoveItem(int position) {
        mRealm.beginTransaction();
        results.get(position).deleteFromRealm();
        mRealm.commitTransaction();
        notifyItemRemoved(position);
    }

    private void SwapItem(int firstPosition, int secondPosition) {
        Collections.swap(results, firstPosition, secondPosition);
        notifyItemMoved(firstPosition, secondPosition);
    }

    /**
     * Creates a record with only its timestamp set; copyToRealmOrUpdate inserts it, or overwrites
     * an existing record with the same primary key. The full refresh follows because the new
     * record's position in results is not known here.
     */
    public void add() {
        final DatabaseModel data = new DatabaseModel();
        data.setTimestamp(System.currentTimeMillis());
        mRealm.beginTransaction();
        mRealm.copyToRealmOrUpdate(data);
        mRealm.commitTransaction();
        notifyDataSetChanged();
    }

    /**
     * The object at position is deleted inside mRealm's transaction, as RealmResults itself
     * allows no removal. The row is notified as removed only after the commit.
     */
    public void remove(int position) {
        mRealm.beginTransaction();
        results.get(position).deleteFromRealm();
        mRealm.commitTransaction();
        notifyItemRemoved(position);
    }

    /**
     * Looks up each card's views once when it is inflated, so binding a recycled card needs no
     * further findViewById calls.
     */
    public static class DataHolder extends RecyclerView.ViewHolder {
        private final CardView CardView;
        private final ImageView CardImage;
        private final TextView TextPhotographerName;
        private final TextView TextAircraftType;
        private final CheckBox FavoritesButton;
        private final ImageView sharebutton;
        private final ImageView downloadbtn;

        public DataHolder(View ItemView) {
            super(ItemView);
            CardView = ItemView.findViewById(R.id.cardView);
            CardImage = ItemView.findViewById(R.id.cardImageView);
            TextPhotographerName = ItemView.findViewById(R.id.textViewName);
            TextAircraftType = ItemView.findViewById(R.id.textViewType);
            FavoritesButton = ItemView.findViewById(R.id.favButton);
            sharebutton = ItemView.findViewById(R.id.shareButton);
            downloadbtn = ItemView.findViewById(R.id.downloadButton);

        }

        public void setData() {
        }
    }

    /**
     * An inner class so it can read the adapter's context; the lint warning about holding that
     * reference from a task is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadTask extends AsyncTask<Void, Void, Void> {

        private final String aircraftType;
        private final String photoURL;

        DownloadTask(String aircraftType, String URL) {
            this.aircraftType = aircraftType;
            this.photoURL = URL;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The task only builds and enqueues the request; the system DownloadManager performs
            // the transfer and shows its notification.
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request dlrequest = new DownloadManager.Request(Uri.parse(photoURL));
            // Allows mobile or Wi-Fi but not roaming, and keeps the notification after completion.
            // The file name uses the last six digits of the current time, so at 1234567890123 a
            // type "Coupe" is saved as "CarPhotos/Coupe-890123.jpg" under Pictures.
            dlrequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                    .setAllowedOverRoaming(false)
                    .setTitle(aircraftType)
                    .setDescription("Downloading...")
                    .setVisibleInDownloadsUi(true)
                    // Android 10 and later take only a standard directory as the first argument.
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "CarPhotos/" + aircraftType + "-" + System.currentTimeMillis() % 1000000 + ".jpg");
            // Lets the media scanner index the saved file once it finishes, so gallery apps can
            // list it.
            dlrequest.allowScanningByMediaScanner();

            dm.enqueue(dlrequest);

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
        }
    }

}
