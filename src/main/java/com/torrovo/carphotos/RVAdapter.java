/*
 * Fills the photo rows of a RecyclerView from a list of DataModel items that the owning activity
 * also fills. Binding a row sets its texts, loads its image with Glide and attaches handlers. The
 * favButton check box saves or deletes a Realm record, the download button queues the larger image
 * with DownloadManager, the share button opens a Facebook link dialog, and tapping the row opens
 * DetailActivity. Each handler rewrites the stored URL the same way, so saved, shared, downloaded
 * and detail images all use one address.
 */
package com.torrovo.carphotos;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

class RVAdapter extends RecyclerView.Adapter<RVAdapter.RVViewHolder> {
    /**
     * This is the caller's list instance, so rows added elsewhere appear only after the caller
     * notifies the adapter.
     */
    private final ArrayList<DataModel> dataModel;
    private final Context context;

    RVAdapter(Context context, ArrayList<DataModel> dataModel) {
        this.context = context;
        this.dataModel = dataModel;
    }

    @Override
    public RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem, parent, false);
        return new RVViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVViewHolder holder, int position) {
        holder.name.setText(dataModel.get(position).getName());
        holder.type.setText(dataModel.get(position).getType());
        // Glide loads in the background into this holder's ImageView, replacing any earlier
        // request from the row's previous use.
        Glide.with(context).load(dataModel.get(position).getUrl()).into(holder.photo);
        // Listeners are attached again on every bind because a recycled holder still carries those
        // of its previous row.
        initCheckBoxControl(holder, position);
        performDownload(holder);
        shareOnFacebook(holder);
    }

    private void performDownload(final RVViewHolder holder) {
        // Rewritten at bind time by replacing 400 with full and _z with _b, so .../999_abc_z.jpg
        // becomes .../999_abc_b.jpg.
        final String ModifyComb = dataModel.get(holder.getAdapterPosition()).getUrl().replace("400", "full").replace("_z", "_b");
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read at click time and becomes the download title and part of the
                // file name.
                String type = dataModel.get(holder.getAdapterPosition()).getType();
                // If the storage check fails, the user sees only a toast and nothing is queued.
                if (CodeSnippets.isExternalStorageAvailable()) {
                    new DownloadTask(type, ModifyComb).execute();
                } else {
                    Toast.makeText(context.getApplicationContext(), "Your External Storage are not available at the moment.Make sure " +
                            "you disconnect your device from computer.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void shareOnFacebook(final RVViewHolder holder) {
        final String ModifyComb = dataModel.get(holder.getAdapterPosition()).getUrl().replace("400", "full").replace("_z", "_b");
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs context to be an Activity, because ShareDialog shows over one;
                // MercedesActivity passes itself.
                ShareDialog shareDialog = new ShareDialog((Activity) context);
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(ModifyComb))
                        .setContentTitle("AWESOME CAR")
                        .setContentDescription("Professional Car Photos")
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag("#Cars").build())
                        .setPlaceId("{PLACE_ID}")
                        .build();
                shareDialog.show(content);
            }
        });
    }

    private void initCheckBoxControl(final RVViewHolder holder, final int position) {
        final Random random = new Random();
        // The old listener is cleared before setChecked. Otherwise restoring a recycled row's
        // state would fire the previous row's handler and write to Realm.
        holder.favButton.setOnCheckedChangeListener(null);
        // The checked state is kept in DataModel so it survives recycling.
        holder.favButton.setChecked(dataModel.get(position).isSelected());
        holder.favButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataModel.get(holder.getAdapterPosition()).setSelected(isChecked);
                // A Realm instance is opened for this one change and closed at the end of the
                // handler.
                Realm realm = Realm.getDefaultInstance();
                /*Construct the larger photo URL used as the key for preserving data into database*/
                String OriginalURLCombination = dataModel.get(holder.getAdapterPosition()).getUrl().replace("400", "full").replace("_z", "_b");
                if (isChecked) {
                    realm.beginTransaction();
                    DatabaseModel databaseModel = realm.createObject(DatabaseModel.class);
                    // nextInt gives a random id from 0 up to, but not including,
                    // Integer.MAX_VALUE.
                    databaseModel.setId(random.nextInt(Integer.MAX_VALUE));
                    databaseModel.setType(dataModel.get(holder.getAdapterPosition()).getType());
                    databaseModel.setName(dataModel.get(holder.getAdapterPosition()).getName());
                    databaseModel.setPhoto(OriginalURLCombination);
                    databaseModel.setTimestamp(System.currentTimeMillis());
                    realm.commitTransaction();
                } else {
                    realm.beginTransaction();
                    // Deletes every record whose photo equals this URL, so one uncheck clears all
                    // matches.
                    RealmResults<DatabaseModel> results = realm.where(DatabaseModel.class).equalTo("photo", OriginalURLCombination).
                            findAll();
                    if (!results.isEmpty()) {
                        results.deleteAllFromRealm();
                    }
                    realm.commitTransaction();
                }
                realm.close();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataModel.size();
    }

    public void RemoveItem(int position) {
        // position must be within the list, or ArrayList throws IndexOutOfBoundsException;
        // notifyItemRemoved lets the view animate just that row.
        dataModel.remove(position);
        notifyItemRemoved(position);
    }

    public void SwapItem(int firstPosition, int secondPosition) {
        // Both positions must be in range, or Collections.swap throws IndexOutOfBoundsException.
        Collections.swap(dataModel, firstPosition, secondPosition);
        notifyItemMoved(firstPosition, secondPosition);
    }

    class RVViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.cardImageView)
        ImageView photo;
        @BindView(R.id.textViewName)
        TextView name;
        @BindView(R.id.textViewType)
        TextView type;
        @BindView(R.id.cardView)
        CardView cardView;
        @BindView(R.id.favButton)
        CheckBox favButton;
        @BindView(R.id.downloadButton)
        ImageView downloadButton;
        @BindView(R.id.shareButton)
        ImageView shareButton;

        RVViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through RVAdapter$RVViewHolder_ViewBinding before the
            // click listeners can use them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String ModifyComb = dataModel.get(getAdapterPosition()).getUrl().replace("400", "full").replace("_z", "_b");
            // Sends the larger image rather than the list thumbnail to the detail screen.
            Intent DetailViewIntent = new Intent(context, DetailActivity.class);
            DetailViewIntent.putExtra("AircraftPhoto", ModifyComb);
            DetailViewIntent.putExtra("AircraftType", dataModel.get(getAdapterPosition()).getType());
            context.startActivity(DetailViewIntent);
        }

        @Override
        public boolean onLongClick(View v) {
            Snackbar.make(v, dataModel.get(getAdapterPosition()).getType(), Snackbar.LENGTH_SHORT).show();
            // Returning false leaves the long click unconsumed, so the view's default long-press
            // handling still runs.
            return false;
        }
    }

    private class DownloadTask extends AsyncTask<Void, Void, Void> {
        private final String aircraftType;
        private final String photoURL;

        DownloadTask(String AircraftType, String URL) {
            aircraftType = AircraftType;
            photoURL = URL;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a background thread; enqueue hands the transfer to the system service and
            // returns at once, so the task ends before the file arrives.
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request dlrequest = new DownloadManager.Request(Uri.parse(photoURL));
            // Downloads over Wi-Fi or mobile data but not while roaming, notifies when done, and
            // lets gallery apps find the file. Type Blue with a clock ending in 123456 gives
            // Pictures/CarPhotos/Blue-123456.jpg, and the suffix repeats every 1,000,000 ms.
            dlrequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle(aircraftType).setDescription("Downloading...").setVisibleInDownloadsUi(true)
                    // Android 10 and later take only a standard directory as the first argument.
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "CarPhotos/" + aircraftType + "-" +
                            System.currentTimeMillis() % 1000000 + ".jpg").allowScanningByMediaScanner();
            dm.enqueue(dlrequest);
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

        }
    }

}
