/*
 * Binds parallel arrays of headline, image URL and time strings to rows of the my_list layout, and
 * gives row 0 a large title and full-width image when leadNews is set. getView fills each row and
 * reformats the time text. It shows the row's image from the app cache directory if a file named
 * after the URL's last segment exists. Otherwise DownloadImageTask fetches the image off the main
 * thread through downloadImage, which also writes it to the cache so later binds read it from
 * disk. The displayWidth field is rewritten by both getView and onPostExecute before each use.
 */
package norvirio.newspaper.samakal24;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class CustomListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    /**
     * The row count comes from this array, so image and dateTime must hold at least as many
     * entries, read at the same position.
     */
    private final String[] name;
    private final String [] image;
    private final String [] dateTime;

    private int displayWidth;
    private LinearLayout smallLayout;

    /**
     * When true, position 0 uses the large title and image views and hides smallLayout.
     */
    private Boolean leadNews;

    public CustomListAdapter(Activity context, String[] name, String [] image, Boolean leadNews, String [] dateTime) {
        super(context, R.layout.my_list, name);
        this.context=context;
        this.name=name;
        this.image=image;
        this.leadNews=leadNews;
        this.dateTime=dateTime;
    }

    @SuppressLint("ViewHolder")
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing view, so each row's child views
        // are looked up fresh.
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.my_list, null,true);

        TextView txtTitle;
        ImageView imageView;
        TextView dateTimeView;

        if(position==0 && leadNews){
            rowView.setPadding(0, 15, 0, 15);

            smallLayout = (LinearLayout) rowView.findViewById(R.id.smallLayout);
            smallLayout.setVisibility(View.GONE);

            txtTitle = (TextView) rowView.findViewById(R.id.itemLarge);
            imageView = (ImageView) rowView.findViewById(R.id.iconLarge);
            dateTimeView = (TextView) rowView.findViewById(R.id.dateTimeView);

            txtTitle.setTextSize(22);
        }else{
            rowView.setPadding(0, 15, 0, 15);

            txtTitle = (TextView) rowView.findViewById(R.id.item);
            imageView = (ImageView) rowView.findViewById(R.id.icon);
            dateTimeView = (TextView) rowView.findViewById(R.id.dateTimeView);

            imageView.setMinimumWidth(70);
            imageView.setMinimumHeight(80);

            txtTitle.setTextSize(17);
        }

        txtTitle.setText(name[position]);

        dateTimeView.setTextSize(12);

        // Words are rejoined with spaces and ", " is added before the fourth word. For example, "a
        // b c d e" becomes "a b c,  d e", with two spaces after the comma because a space is still
        // appended after it.
        String [] newDateTime = dateTime[position].split(" ");
        String output = "";
        if(newDateTime.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(newDateTime[0]);
            for (int i = 1; i < newDateTime.length; i++) {
                if(i == 3)sb.append(", ");
                sb.append(" ").append(newDateTime[i]);
            }
            output = sb.toString();
        }
        // Html.fromHtml turns the font and i tags into styled spans, so the time shows as italic
        // gray text.
        dateTimeView.setText(Html.fromHtml("<font color='#666666'><i>" + output + "</i></font>"));
        dateTimeView.setTextColor(Color.rgb(153,153,153));

        // Image entries ending in "None" mean the row has no image, and its image view is left
        // empty.
        if(!image[position].endsWith("None")){
            try {

                // The cache key is only the last path segment, so "x/y/a.jpg" gives "a.jpg" and
                // different URLs ending in the same name share one cache file.
                String imageName[] = image[position].split("/");
                String imageFile= imageName[imageName.length-1];

                File file = new File(context.getCacheDir(), imageFile);
                if(file.exists() ){
                    try{
                        DisplayMetrics dm=new DisplayMetrics();
                        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        FileInputStream fis = new FileInputStream(file);
                        Bitmap bm = BitmapFactory.decodeStream(fis,null, options);
                        fis.close();

                        if(position == 0 &&  leadNews){
                            // First item only: scale to full width
                            displayWidth = dm.widthPixels;
                            // The height keeps the bitmap's aspect ratio at display width. A
                            // 400x200 bitmap on a 1080-pixel display gives 200/400 * 1080 = 540,
                            // with a max width of 1060.
                            double h = (((double)bm.getHeight()/bm.getWidth() ) * displayWidth);
                            imageView.setMinimumHeight(300);
                            imageView.setMaxHeight((int)h);
                            imageView.setMaxWidth(displayWidth-20);

                        }
                        imageView.setImageBitmap(bm);
                    }catch(FileNotFoundException e){
                        e.printStackTrace();
                    }
                }else{
                    // Image does not exists in app cache dir. download the image
                    new DownloadImageTask(imageView).execute(image[position]);
                }

            } catch (Exception e) {
            }
        }
        return rowView;
    }

    /**
     * Keeps the row's ImageView from creation, so the result is set on the view that started the
     * download.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only the first URL is used, and any exception leaves bitmap null, which the finally
         * block returns.
         */
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            try {
                String urlBackground = urls[0];
                bitmap = downloadImage(urlBackground);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                return bitmap;
            }
        }

        protected void onProgressUpdate(Void... values) {

        }

        /**
         * Runs on the main thread, and a null result still reaches setImageBitmap, which leaves
         * the view without an image.
         */
        protected void onPostExecute(Bitmap result) {

            DisplayMetrics dm=new DisplayMetrics(); // Catching display width to determine image size
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // As in getView, only the lead row's large view gets the large sizing.
            if(leadNews && result != null && bmImage.getId() == R.id.iconLarge){
                displayWidth = dm.widthPixels;
                double h = (((double)result.getHeight()/result.getWidth() ) * displayWidth);
                bmImage.setMinimumHeight(300);
                bmImage.setMaxHeight((int)h);
                bmImage.setMaxWidth(displayWidth-20);
            }

            bmImage.setImageBitmap(result);

        }
    }


    // Downloading image from remote host and save to app cache directory
    private Bitmap downloadImage(String url){
        Bitmap bm;
        try {
            // The stream is decoded once into a Bitmap and then re-encoded as JPEG at quality 100
            // for the cache, so the cached file is a JPEG whatever the source format was.
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);

            bis.close();
            is.close();

            String[] imageName = url.split("/");
            String imageFile= imageName[imageName.length-1];
            File file = new File(context.getCacheDir(), imageFile);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100 ,bos);
            byte[] bitmapdata = bos.toByteArray();

            // The file is made only once the image has decoded and encoded, so a failed one is
            // downloaded again on the next bind.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();

            bos.close();

        } catch (Exception e) {
            // Any failure yields null to the caller, including an undecodable stream whose null
            // bitmap fails at compress.
            bm = null;
        }
        return bm;
    }
}
