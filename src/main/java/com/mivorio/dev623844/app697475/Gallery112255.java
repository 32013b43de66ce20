/*
 * Shows the bundled image assets as square thumbnails in a grid or list, opening a detail activity
 * on tap and offering wallpaper and share actions from a long-press context menu. onCreate
 * registers a wallpaper-changed receiver, sizes thumbnails from the display and wires a
 * PhotoAdapter whose view holders report taps through onIntReady and build the context menu.
 * onContextItemSelected dispatches on the menu group id; the wallpaper path first obtains
 * write-storage permission, keeping the chosen index in selectedPosition so
 * onRequestPermissionsResult can resume it. setWallpaper then either streams the asset straight to
 * WallpaperManager or copies it to public storage, registers it with the media store and offers an
 * attach-data chooser. wallpaperPending is shared by the direct paths and the receiver so that the
 * success toast follows a wallpaper this activity set itself.
 */
package com.mivorio.dev623844.app697475;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery112255 extends MivorioActivity implements IntListener
{
  /**
   * Static, so it is fixed once when the class loads; it gates the wallpaper menu entry,
   * setWallpaper and launchSetAsIntent, and the static PhotoViewHolder reads it too.
   */
  private static boolean canSetWallpaper = !LicenseChecker.isLicensed();
  private static boolean canShare = true;
  private static MivorioActivity.ConfigHelper helper = new MivorioActivity.ConfigHelper();
  
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  PhotoAdapter adapter;
  /**
   * -1 means not yet resolved; onCreate fills it once from LayoutResolver.
   */
  int sizeMode = -1;
  /**
   * Request code that the rationale dialog's positive button passes to requestPermissions, so its
   * result reaches the REQ_WRITE_EXTERNAL_STORAGE case.
   */
  int pendingRequest;
  /**
   * Adapter position picked from the context menu, kept across the asynchronous permission request
   * so onRequestPermissionsResult knows which image to use.
   */
  private int selectedPosition;
  /**
   * True from just before a direct WallpaperManager.setStream until the next wallpaper-changed
   * broadcast, or until that stream fails.
   */
  private boolean wallpaperPending = false;
  
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  
  final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    public void onReceive(Context ctx, Intent intent)
    {
      // Clearing the flag after the toast keeps later wallpaper changes made by other apps from
      // showing it again.
      if (wallpaperPending)
      {
        Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
  
  private Uri saveWallpaperFile(int index, boolean setWallpaper)
  { 
    // 1. Find file to save.
    String fileName = getPhotoPath(index);
    File outFile = null;
    Uri uri = null;
    String fName = ""; String fExt = "";
    
    if ((fileName != "") && ((uri = Uri.parse(fileName)) != null))
    {
      fName = uri.getLastPathSegment();
      // Asset names must contain a dot; the extension keeps it, e.g. ".jpg", so it can be appended
      // directly to a base name.
      fExt = fName.substring(fName.lastIndexOf("."));
    
      // 2. Generate a filename to write to.
      // Only rename to 'wallpaper' if this is for setting the wallpaper.
      if (setWallpaper)
      {
        if ((fName != null) && (!"".equals(fName)))
        {
          fExt = fName.substring(fName.lastIndexOf("."));
          fName = "wallpaper";
        }
        else
        {
          fName = "wallpaper"; fExt = ".jpg";
        }
      }
      else if ((fName == null) || ("".equals(fName)))
      {
        fName = "image"; fExt = ".jpg";
      }
      File dir;
      
      // API 8 and later use the platform's public pictures directory; older versions build the
      // same layout from the external storage root.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
      {
        dir =
          new File(
            android.os.Environment.getExternalStoragePublicDirectory(
              android.os.Environment.DIRECTORY_PICTURES), File.separator + "Motocross Wallpaper");
      }
      else
      {   
        dir =
          new File
          (
            android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + 
            "Motocross Wallpaper"
          );        	
      }
      
      // Create the Wallpaper subfolder if necessary.
      if (!dir.exists())
      {
        // The mkdirs result is not checked; if the folder cannot be made, opening the output file
        // below throws an IOException and the failure toast is shown.
        dir.mkdirs(); 
      }
      String path = dir.getAbsolutePath();
      String fullFilename = null;
      
      if (path != null)
      {
        fullFilename = uniqueFileUri(path, fName, fExt);
      }
      if (fullFilename != null)
      {
        uri = Uri.parse(fullFilename);
      
        if (uri != null)
        {
          outFile = new File(uri.getPath());
        }
      }
      else
      {
        uri = null;
      }
      // 3. Save to that folder.
      if (outFile != null)
      {
        try
        {  
          // AssetManager.openFd only works for assets stored uncompressed in the package;
          // otherwise it throws FileNotFoundException, handled below as a failed save.
          AssetFileDescriptor afd = getResources().getAssets().openFd(fileName);

          copyAsset(afd, outFile);

          // Asks the media scanner to index the new file so gallery apps and the media store can
          // see it.
          sendBroadcast
          (
            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
          );
        }
        catch(IOException e)
        {
          e.printStackTrace();
          // A missing or partial copy is not offered.
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          // A null result makes launchSetAsIntent skip the media-store lookup and the chooser.
          uri = null;
        }
      }
    }
    return uri;
  }
  
  /**
   * Streams the asset into dest in 8 KB chunks, logs and rethrows any read or write error, and
   * closes the input before the output in every case.
   */
  private static void copyAsset(AssetFileDescriptor afd, File dest) throws IOException
  {
    InputStream in = null;
    OutputStream out = null;

    try
    {
      byte[] bytes = new byte[8192];

      in = new BufferedInputStream(afd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(dest));
      int count;

      // read returns -1 at end of data; only count bytes are written because the last chunk is
      // usually shorter than the buffer.
      while ((count = in.read(bytes)) != -1) { out.write(bytes, 0, count); }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      try
      {
        if (in != null) { in.close(); }
        if (out != null) { out.close(); }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }
  
  // Looks up the media store entry for a file, inserting one if the file exists but has no entry yet.
  private static Uri findOrInsertMediaUri(Context ctx, File file)
  {
    Uri mediaUri = null;
    String filePath = file.getAbsolutePath();
    String[] columns = { MediaStore.Images.Media._ID };
    // Matches the media store row whose DATA column equals the absolute path; the first match's
    // _ID is appended to the images content URI.
    Cursor cursor = ctx.getContentResolver().query
    (
      MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.ImageColumns.DATA + "=? ",
      new String[] {filePath}, null
    );
    
    if (cursor != null && cursor.moveToFirst())
    {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

      mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    else
    {
      // With no matching row, a new row holding only the path is inserted, and the URI returned by
      // insert is used; if the file is missing the result stays null.
      if (file.exists())
      {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);

        mediaUri = ctx.getContentResolver().insert
        (
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
        );
      }
    }
    // Closing here covers both the found and inserted branches.
    if (cursor != null)
    {
      cursor.close();
    }
    return mediaUri;
  }
  
  private static String uniqueFileUri(String directory, String fileName, String extension)
  {
    String fullFileName = fileName + extension;
    File idx = new File(directory, fullFileName);
    int count = 0;
      
    while (idx.exists())
    {
      count++;
      fullFileName = fileName + count + extension;
      idx = new File(directory, fullFileName);
    }
    return "file://" + directory + File.separator + fullFileName;
  }

  /**
   * Maps a list position to an asset path under the gallery folder, using the photo_files array,
   * while the adapter's thumbnails come from photo_index_files; both arrays are indexed by the
   * same position. An empty entry yields "", which the callers treat as no image.
   */
  private String getPhotoPath(int index)
  {
    String[] photoPaths = getResources().getStringArray(R.array.Gallery112255_photo_files);
    String retVal = "";
    
    if (!"".equals(photoPaths[index]))
    {
      retVal = "Gallery112255/gallery_0/" + photoPaths[index];
    }
    return retVal;   
  }
  
  private void setWallpaper(int index)
  {
    if (canSetWallpaper)
    {
      InputStream in = null;
      String photoPath = getPhotoPath(index);

      // Below API 9, and when PermissionHelper does not call for a chooser, the asset is streamed
      // directly; every other case goes through the copy-and-chooser path.
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD &&
        !PermissionHelper.requiresChooser())
      {
        if (photoPath != "")
        {
          try
          {
            // Set before setStream so the wallpaper-changed broadcast triggered by it finds the
            // flag already true.
            wallpaperPending = true;
    
            in = getResources().getAssets().open(photoPath);
   
            WallpaperManager manager = WallpaperManager.getInstance(this);
            
            try
            {
              manager.setStream(in);
            }
            finally
            {
              // The inner finally closes the asset stream whether setStream succeeds or throws.
              in.close();
            }
          
          }
          catch (IOException ex)
          {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else
      {
        launchSetAsIntent(index);
      }
    }
  }
  
  /**
   * Copies the asset to storage, finds or creates its media store entry and offers an
   * ACTION_ATTACH_DATA chooser so the user picks which app applies the image. canSetWallpaper is
   * always true inside this branch, so the copy is named as a wallpaper.
   */
  private void launchSetAsIntent(int index)
  {
    if (canSetWallpaper)
    {
      String photoPath = getPhotoPath(index);
    
      if (photoPath != "")
      {
        Uri uri = saveWallpaperFile(index, canSetWallpaper);
    
        Uri saveUri = (uri == null) ? null :
          findOrInsertMediaUri
          (
            this, new File(uri.getPath())
          );
    
        if (saveUri != null)
        {
          Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
    
          setAs.setDataAndType(saveUri, "image/*");
          setAs.putExtra("mimeType", "image/*");
          // The grant flags let whichever app is chosen open the media store URI.
          setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            
          Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
            
          // The chooser is started as a new task.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
          try
          {
            startActivity(chooser);
          }
          catch (ActivityNotFoundException ex)
          {
            // Reached when no activity can handle the chooser; a denied permission gets its
            // message, otherwise the asset is streamed straight to WallpaperManager as in
            // setWallpaper.
            if (PermissionHelper.isPermissionDenied())
            {
              PermissionHelper.showPermissionDeniedMessage(this);
            }
            else
            {
              // Give the user a way to set the wallpaper if the set-as app is not installed.
              try
              {
                if (photoPath != "")
                {
                  InputStream in = null;
    
                  try
                  {
                    wallpaperPending = true;
                    in = getResources().getAssets().open(photoPath);
                     
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try
                    {
                      manager.setStream(in);
                    }
                    finally
                    {
                      in.close();
                    }
                      
                  }
                  catch (IOException e)
                  {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              }
              catch (NullPointerException nEx)
              {
                // Ignored.
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Called by PhotoViewHolder with the tapped adapter position. The detail activity class is
   * resolved by name at run time and started with the position as "index_position"; CLEAR_TOP
   * brings back an existing instance from the back stack instead of stacking another. If the class
   * cannot be found the tap does nothing.
   */
  @Override
  public final void onIntReady(int index)
  {
    try
    {
      Class<?> someClass = Class.forName("com.mivorio.dev623844.app697475.Gallery112255_Content");
      Intent launchClass;
  
      launchClass = new Intent(this, someClass);
      launchClass.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      launchClass.putExtra("index_position", index);
  
      IntentLauncher.launch(this, launchClass);
    }
    catch (ClassNotFoundException e)
    {
      // Intent not found. Just do nothing if not available.
    }
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  @Override
  protected final void setContentLayout()
  {
    setContentView(R.layout.photo_index_main);
  }
  
  @Override
  protected final boolean isAdEnabled()
  {
    return false;
  }
  
  @Override
  protected final String getActivityTitle()
  {
    return getString(R.string.Gallery112255_activity_title);
  }
  
  @Override
  protected final boolean areAdsEnabled()
  {
    return helper.getFlag(this, "none");
  }
  
  @Override
  protected final String getActivityName()
  {
    return "Photo Index";
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
      super.onCreate(savedInstanceState);
      
      IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      
      // Registered here and unregistered in onDestroy, so the receiver lives as long as the
      // activity.
      registerReceiver(wallpaperReceiver, filter);
      
      if (sizeMode == -1)
      {
        sizeMode = LayoutResolver.resolve(this);
      }
      
      initViews();
      
      recyclerView = (RecyclerView)findViewById(R.id.recycler);
      
      if (recyclerView != null)
      {
        // Set an explicit fixed thumbnail size.
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Thumbnails start at a third of the shorter screen side. For a 1920x1080 landscape
        // display: min(640, 360) = 360, 1920/360 gives 5 columns, 5 < 5.33 so it becomes 6, and
        // thumbSize becomes 1920/6 = 320.
        thumbSize = Math.min(display.getWidth()/3, display.getHeight()/3);        
        columnCount = display.getWidth() / thumbSize;
        
        // Rounds the column count up when the width is not an exact multiple of the thumbnail
        // size, so the resized thumbnails fill the row.
        if (columnCount < ((double)display.getWidth() / (double)thumbSize))
        {
          columnCount++;
        }
        // Integer division may leave a few pixels of the width unused.
        thumbSize = (display.getWidth() / columnCount);
        recyclerView.setHasFixedSize(true);
    
        // layoutStyle is always grid as initialised; the linear layout is also the fallback for
        // any other value.
        switch (layoutStyle)
        {
          case LAYOUT_STYLE_LINEAR:
            layoutManager = new LinearLayoutManager(this);
            break;
            
          case LAYOUT_STYLE_GRID:
            layoutManager = new GridLayoutManager(this, columnCount);
            break;
    
          default:
            layoutManager = new LinearLayoutManager(this);
            break;
        }
        recyclerView.setLayoutManager(layoutManager);
        
        // Passing the activity as the IntListener routes thumbnail taps to onIntReady.
        adapter = new PhotoAdapter(this, thumbSize, this);
        
        // Add spacing between grid items.
        if (layoutStyle == LAYOUT_STYLE_GRID)
        {
          recyclerView.addItemDecoration(new SpacingItemDecoration(this, SPACING_GRID_DP));
        }
        recyclerView.setAdapter(adapter);
      }
      findViewById(R.id.contentAdLayout);
      AdManager.loadAds();
  }
  
  private static final int LAYOUT_STYLE_LINEAR = 0;
  private static final int LAYOUT_STYLE_GRID = 1;
  private static final float SPACING_GRID_DP = 4;
  
  /**
   * Zero until onCreate computes them; field initialisers run at construction, before onCreate,
   * despite being declared after it.
   */
  private int thumbSize = 0;
  private int columnCount = 0;
  private int layoutStyle = LAYOUT_STYLE_GRID;
  
  /**
   * Static nested adapter: one item per entry of photo_index_files, each bound to an asset path
   * under the gallery folder and loaded through ImageLoader.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter
  {
    private final LayoutInflater inflater;
    private ImageLoader bitmapCache = null;
    Resources resources;
    int photoFilesRes = R.array.Gallery112255_photo_index_files;
    String[] photoFiles;
    private IntListener clickListener;
    private int thumbSize;
    
    public PhotoAdapter(Context ctx, int thumbSize, IntListener listener)
    {
      inflater = LayoutInflater.from(ctx);
      bitmapCache = ImageLoader.create(ctx);
      this.resources = ctx.getResources();
      this.photoFiles = resources.getStringArray(photoFilesRes);
      this.thumbSize = thumbSize;
      this.clickListener = listener;
    }

    @Override
    public final int getItemCount()
    {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
      PhotoViewHolder h = (PhotoViewHolder)holder;
      
      if ((h != null) && (h.thumbnail != null))
      {
        String loc = "Gallery112255/gallery_0/" + photoFiles[position];
        ImageView imageView = h.thumbnail;
        BitmapViewCallback cb = new BitmapViewCallback(imageView, loc);
        // The tag records which asset this view waits for; when the cache already holds the
        // drawable it is set at once and the tag cleared, otherwise the view is left to the
        // callback built with the same view and path.
        imageView.setTag(loc);
        BitmapDrawable drawable = bitmapCache.load(loc, cb);

        if (drawable != null)
        {
          imageView.setImageDrawable(drawable);
          imageView.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      // Each holder gets thumbSize so every thumbnail is a thumbSize by thumbSize square.
      return new PhotoViewHolder(view, thumbSize, clickListener);
    }
    
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      private IntListener listener;
      ImageView thumbnail = null;

      public PhotoViewHolder(View itemView, int thumbSize, IntListener listener)
      {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        
        // The context menu is attached only when at least one of its actions is allowed.
        if (canSetWallpaper || canShare)
        {
          itemView.setOnCreateContextMenuListener(this);
        }
    
        thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
        
        if (thumbnail != null)
        {
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
        }
      }
      
      @Override
      public final void onClick(View v)
      {
        if (listener != null)
        {
          // The current adapter position is read at click time, so it reflects the item bound to
          // this recycled holder.
          int position = getAdapterPosition();
          
          listener.onIntReady(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v,
        ContextMenu.ContextMenuInfo menuInfo)
      {
        int position = getAdapterPosition();
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        if (canSetWallpaper)
        {
          // The item id carries the adapter position and the group id the action (1 wallpaper, 3
          // share); onContextItemSelected decodes both.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare)
        {
          menu.add(3, position, 0, R.string.photo_context_menu_share);          
        }
      }
    }
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    
    // The activity is about to become visible.
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // The activity has become visible (it is now "resumed").
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    
    // Another activity is taking focus (this activity is about to be "paused").
  }

  @Override
  public void onStop()
  {
    super.onStop();
    
    // The activity is no longer visible (it is now "stopped")
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    
    // The activity is about to be destroyed.
    unregisterReceiver(wallpaperReceiver);
  }
  
  private static final int REQ_WRITE_EXTERNAL_STORAGE = 0x02;
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode)
    {
      case REQ_WRITE_EXTERNAL_STORAGE:
        // An empty grantResults means the request was interrupted; nothing happens then, and a
        // grant resumes with the stored selectedPosition.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {
          setWallpaper(selectedPosition);
        }
        break;
        
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    int index = item.getItemId();
    // -1 marks an item with no adapter position, so it is left to the superclass.
    if (index == -1)
    {
      return super.onContextItemSelected(item);
    }
    
    switch (item.getGroupId())
    {
      case 1: // wallpaper
        if (canSetWallpaper)
        {
          pendingRequest = REQ_WRITE_EXTERNAL_STORAGE;
          selectedPosition = index;
          
          if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
          {
            // When a rationale should be shown, the request is deferred to the dialog's positive
            // button; cancel makes no request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
              // Show an explanation to the user *asynchronously* -- don't block
              // this thread waiting for the user's response! After the user
              // sees the explanation, try again to request the permission.
              String message = getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener listener =
                new DialogInterface.OnClickListener()
                {
                  @Override
                  public void onClick(DialogInterface dialog, int button)
                  {
                    if (button == DialogInterface.BUTTON_POSITIVE)
                    {
                      ActivityCompat.requestPermissions(Gallery112255.this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        pendingRequest);
                    }
                  }
                };
              (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
            }            
            else
            {
              // No explanation needed, we can request the permission.
              ActivityCompat.requestPermissions(this,
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                REQ_WRITE_EXTERNAL_STORAGE);
            }
          }
          else
          {
            // Permission is already held, so the wallpaper is set without a round trip.
            setWallpaper(selectedPosition);
          }
        }
        return true;
        
      // Group 2 is consumed without any action.
      case 2:
        
        return true;
        
      case 3: // share
        if (canShare)
        {
          Intent shareIntent = null;
          
          if (canShare)
          {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                
            intent.setType("image/jpeg");               
            
            String fileName = getPhotoPath(index);
            if (fileName != "")
            {
              // The share stream is a content URI on the app's own provider authority followed by
              // the asset path, so the receiving app reads the image through that provider; the
              // MIME type is always image/jpeg.
              Uri stream = Uri.parse("content://com.mivorio.dev623844.app697475.provider.FileAssetProvider/"
                + fileName);
              
              intent.putExtra(Intent.EXTRA_STREAM, stream);
                                     
              shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
            }
          }
          if (shareIntent != null)
          {
            startActivity(shareIntent);
          }
        }
        return true;
    }
    
    return super.onContextItemSelected(item);
  }
  
  @Override
  public final String[] getActivityClasses()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  public final void onLoadAds()
  {
    // Ads are reloaded through AdManager after the superclass has handled the request.
    super.onLoadAds();
    findViewById(R.id.contentAdLayout);
    
    AdManager.loadAds();
  }
}
