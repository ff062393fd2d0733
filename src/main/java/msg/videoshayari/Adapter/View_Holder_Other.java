/*
 * Holds one row of an app-promotion list: the constructor finds the icon, title, subtitle and
 * package-name views and makes the install area open that package's store listing, while setImv
 * fills the icon from a remote path. The package name is read back from packageView when the
 * install area is tapped, so the adapter must set that text when binding.
 */
package msg.videoshayari.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import msg.videoshayari.R;

public class View_Holder_Other extends RecyclerView.ViewHolder {

    /**
     * This holder's own row view, whose context opens the store and loads the icon.
     */
    View rootView;
    ImageView imageView;
    TextView titleView;
    TextView subTitleView;
    int position = 0;

    View_Holder_Other(View itemView) {

        super(itemView);
        rootView = itemView;
        imageView = (ImageView) itemView.findViewById(R.id.list_image);
        titleView = (TextView) itemView.findViewById(R.id.txtTitle);
        subTitleView = (TextView) itemView.findViewById(R.id.txtSubTitle);
        packageView = (TextView) itemView.findViewById(R.id.txtpackage);

        LinearLayout l = (LinearLayout) itemView.findViewById(R.id.llinstall);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String packagename = packageView.getText().toString();

                try {
                    // Tries the store app's details scheme first; if no activity can handle it,
                    // the catch retries with the web details page for the same package.
                    rootView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
                } catch (ActivityNotFoundException anfe) {
                    rootView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
                }

            }
        });
    }

    TextView packageView;

    public void setImv(String imageURL) {
        //Load the image using Picasso
        imageURL = "http://media-host.example/img_o/ads/" + imageURL;
        // imageURL arrives as a bare file name and gets the fixed host path prefixed above;
        // Picasso shows the loading drawable until the image arrives.
        if (rootView.getContext() != null) {
            Picasso.with(rootView.getContext()).load(imageURL).placeholder(R.drawable.loading).into(imageView);
        }


    }
}
