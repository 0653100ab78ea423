/*
 * Shows saved bookmarks as list rows and gives each row buttons to share, email or delete the
 * bookmarked page. getView binds each row and records which list position its social controls
 * container currently shows in itemsView. Every click handler later uses the clicked icon's parent
 * to look that position up, fetches the BookmarkTO and builds a link from its book id and page id.
 * Sharing goes through a chooser dialog backed by AppAdapter, through SocialAuthAdapter for
 * Twitter (ResponseListener, then UploadImageListener), or through intents to GooglePlusGateWay,
 * FacebookActivity or a mail app. Deleting removes the bookmark from SQLiteRepository and from the
 * adapter.
 */
package net.lornevia.hadith;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.lornevia.hadith.transferobject.BookmarkTO;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * The items list is the one handed to ArrayAdapter, which keeps that list as its storage, so
 * remove() on the adapter also changes items.
 */
public class BookmarkAdapter extends ArrayAdapter<BookmarkTO> {
	
	/**
	 * Holds the AppAdapter of the most recently opened chooser; the chooser's item click reads the
	 * selected app from this field.
	 */
	AppAdapter adapter = null;
	
	private ArrayList<BookmarkTO> items;
	private Context context;
	private SocialAuthAdapter socialAuthAdapter;
	// Maps each row's social controls container to the row's list position
	private HashMap<View, Integer> itemsView;
	/**
	 * Rebuilt each time the chooser opens; the item click then adds the text, flags and target
	 * component to this same object before launching it.
	 */
	Intent email;
	private ProgressDialog pd;
	private String searchWord;
	/**
	 * One repository per adapter, created from the same context; the trash button deletes through
	 * it.
	 */
	SQLiteRepository sqLiteRepository;
	/**
	 * Scratch fields for getView, overwritten on every call; the click handlers use their own view
	 * parameter, not this field.
	 */
	View v;
	LayoutInflater vi;
	boolean opened = false;
	
	public BookmarkAdapter(Context context, int textViewResourceId, ArrayList<BookmarkTO> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			this.context = context;
			itemsView = new HashMap<View, Integer>(); 
			this.sqLiteRepository = new SQLiteRepository(context);
	}
	
	public String getSearchWord() {
		return searchWord;
	}
	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}
        
        
        
	
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            // A non-null convertView is a recycled row whose listeners and texts are all replaced
            // below; a new row is inflated without a parent.
            v = convertView;
            if (v == null) {
                    vi = (LayoutInflater) getContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.bookmark_row, null);
            }
            // A recycled row keeps the same container object, so put() replaces its old position.
            // For example, a row first bound at position 0 and later reused for position 12 now
            // maps to 12. Handlers look the position up at click time, so they get the row's
            // current binding.
            itemsView.put(v.findViewById(R.id.socialcontrols),position);
            
            BookmarkTO bookmarkTO = items.get(position );
            
            ImageView socialnetwork = (ImageView) v.findViewById(R.id.socialnetwork);
			// Each icon must be a direct child of the socialcontrols view, because every handler
			// uses v.getParent() as the itemsView key.
			socialnetwork.setOnClickListener(new View.OnClickListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// Needs a page path of at least two entries: index 0 and index 1 supply the
					// two titles.
					show_custom_chooser(items.get(itemsView.get(((View)v.getParent()))).getBookId()
							, items.get(itemsView.get(((View)v.getParent()))).getPageId()
							,items.get(itemsView.get(((View)v.getParent()))).getPagePath().get(0).getName()
							,items.get(itemsView.get(((View)v.getParent()))).getPagePath().get(1).getName());
				}
				
				// Both titles are accepted, but only bookId and pageId end up in the shared text.
				private void show_custom_chooser(final int bookId, final int pageId, String title1, String title2) {	 
					// Custom chooser listing the apps that can share plain text
					final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
					WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
					WMLP.gravity = Gravity.CENTER;
					dialog.getWindow().setAttributes(WMLP);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	 
					dialog.setCanceledOnTouchOutside(true);
					dialog.setContentView(R.layout.about_dialog);
					dialog.setCancelable(true);
					ListView lv = (ListView) dialog.findViewById(R.id.listView1);
	 
					PackageManager pm = context.getPackageManager();
					// The recipient list is empty, so the chosen app asks for an address; the
					// subject is the fixed Arabic heading.
					email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_EMAIL, new String[] {});
					email.putExtra(Intent.EXTRA_SUBJECT, "موسوعة الحديث الشريف - بوابة المعرفة");
					email.setType("text/plain");
					// Lists every activity that accepts ACTION_SEND with text/plain, sorted by the
					// name the user sees.
					List<ResolveInfo> launchables = pm.queryIntentActivities(email, 0);
					Collections.sort(launchables,
									new ResolveInfo.DisplayNameComparator(pm));
	 
					adapter = new AppAdapter(pm,launchables);
					lv.setAdapter(adapter);
	 
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
	 
		             
							// arg2 is the tapped position in the dialog list, resolved against the
							// adapter that was just set on it.
							ResolveInfo launchable = adapter.getItem(arg2);
                            ActivityInfo activity = launchable.activityInfo;
                            ComponentName name=new ComponentName(activity.applicationInfo.packageName,
                                              activity.name);
                            // The shared text is only the page link, built from the bookId and
                            // pageId captured when the chooser opened.
                            email.putExtra(Intent.EXTRA_TEXT, "http://www.hadith-portal.example/maktaba/index.php?" + "flag=1" + "&bookid=" + bookId + "&id=" + pageId + "&fromurl=yes&LoadTab=LoadBookDetail");
                            email.addCategory(Intent.CATEGORY_LAUNCHER);
                            // NEW_TASK lets startActivity work even when context is not an
                            // Activity.
                            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            // Setting the component makes the intent explicit, so it opens the
                            // chosen app directly instead of the system chooser.
                            email.setComponent(name);     

                                             context.startActivity(email);
                             
		                   
							dialog.cancel();
						}
					});
	 
					dialog.show();
	 
				}
			});
			
		ImageView twitter = (ImageView) v.findViewById(R.id.twitter);
			twitter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Authorization needs the network, so when offline only a toast is shown.
					if(Utils.isOnline(context)){
						 String link = "http://www.hadith-portal.example/maktaba/index.php?" + "flag=1" + "&bookid=" + items.get(itemsView.get(((View) v.getParent()))).getBookId() + "&id=" + items.get(itemsView.get(((View) v.getParent()))).getPageId() + "&fromurl=yes&LoadTab=LoadBookDetail";
						 // The text joins the first path name, the last path name and the second
						 // path name, for example "Book - Chapter Section".
						 String nameDescs =  items.get(itemsView.get(( (View) v.getParent()))).getPagePath().get(0).getName() + " - " + items.get(itemsView.get(( (View) v.getParent()))).getPagePath().get(items.get(itemsView.get(( (View) v.getParent()))).getPagePath().size() - 1).getName()+ " " + items.get(itemsView.get(( (View) v.getParent()))).getPagePath().get(1).getName();	
						 // Trims the text so that text plus link stay within 135 characters before
						 // " ..." is added. With a 100-character link the cap is 35: a
						 // 50-character text keeps its first 35 characters, while a 20-character
						 // text is kept whole. " ..." is appended in both cases.
						 nameDescs = nameDescs.substring(0,(135 - link.length()) <= nameDescs.length() ? (135 - link.length()) : nameDescs.length()) + " ...";
						 // A new SocialAuthAdapter is made per click and kept in the field,
						 // because ResponseListener.onComplete posts through that same field.
						 socialAuthAdapter = new SocialAuthAdapter(new ResponseListener(nameDescs + " " + "http://www.hadith-portal.example/maktaba/index.php?" + "flag=1" + "&bookid=" + items.get(itemsView.get(( (View) v.getParent()))).getBookId() + "&id=" + items.get(itemsView.get(( (View) v.getParent()))).getPageId() + "&fromurl=yes&LoadTab=LoadBookDetail"));
		          		
						 socialAuthAdapter.addProvider(SocialAuthAdapter.Provider.TWITTER, R.drawable.twitter);
					    
						 // Starts Twitter login; the status is posted only once
						 // ResponseListener.onComplete runs.
						 socialAuthAdapter.authorize(context, SocialAuthAdapter.Provider.TWITTER);
					}else{
						Toast.makeText(context, "Check your internet connection..", Toast.LENGTH_LONG).show();
					}
					
				}
			});

		ImageView google = (ImageView) v.findViewById(R.id.google);
			google.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// GooglePlusGateWay receives the book id, page id and the share text under the
					// keys "bookId", "id" and "text".
					Intent i = new Intent(context, GooglePlusGateWay.class);
					
					i.putExtra("bookId", items.get(itemsView.get(((View)v.getParent()))).getBookId());
					i.putExtra("id", items.get(itemsView.get(((View)v.getParent()))).getPageId());
					// The text is the last path name followed by the second path name.
					i.putExtra("text", items.get(itemsView.get(((View)v.getParent()))).getPagePath().get(items.get(itemsView.get(((View)v.getParent()))).getPagePath().size() - 1).getName() + " " + items.get(itemsView.get(((View)v.getParent()))).getPagePath().get(1).getName());
					context.startActivity(i);
			}
		});
			
		ImageView mail = (ImageView) v.findViewById(R.id.mail);
			mail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// SENDTO with a mailto URI that has no address limits the targets to mail apps
					// and leaves the recipient to the user.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
			                "mailto","", null));
	 
	                // The HTML is turned into styled text: a right-to-left block with the heading,
	                // the last path name, then the second and first path names, the page link
	                // written out as both target and label, and a closing site link.
	                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<div dir='rtl' style='direction:rtl; text-align:justify;'>" + " موسوعة الحديث الشريف - بوابة المعرفة" + "<br>" + 
	                		items.get(itemsView.get(((View)v.getParent()))).getPagePath().get(items.get(itemsView.get(((View)v.getParent()))).getPagePath().size() - 1).getName() + "<br>" + 
	                		items.get(itemsView.get(((View)v.getParent()))).getPagePath().get(1).getName() + " - " + items.get(itemsView.get(((View)v.getParent()))).getPagePath().get(0).getName() 
	                		+ "<br/><a href='" + "http://www.hadith-portal.example/maktaba/index.php?" + "flag=1" + "&bookid=" + items.get(itemsView.get(((View)v.getParent()))).getBookId() + "&id=" + items.get(itemsView.get(((View)v.getParent()))).getPageId() + "&fromurl=yes&LoadTab=LoadBookDetail'>" + "http://www.hadith-portal.example/maktaba/index.php?" + "flag=1" + "&bookid=" + items.get(itemsView.get(((View)v.getParent()))).getBookId() + "&id=" + items.get(itemsView.get(((View)v.getParent()))).getPageId() + "&fromurl=yes&LoadTab=LoadBookDetail</a>" + "<br><br>" + "بوابة المعرفة<br>" + "<a href='www.hadith-portal.example'>www.hadith-portal.example</a>" + "<br/></div>"));
	                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "موسوعة الحديث الشريف - بوابة المعرفة");
	                context.startActivity(emailIntent);
							
			}
		});
			ImageView facebook = (ImageView) v.findViewById(R.id.facebook);
			facebook.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the bookmark once and reuses it for every extra.
					BookmarkTO bookmark = items.get(itemsView.get(((View)v.getParent())));
					Intent i = new Intent(context, FacebookActivity.class);
					i.putExtra("bookId", bookmark.getBookId());
					i.putExtra("pageId", bookmark.getPageId());
					i.putExtra("name", bookmark.getPagePath().get(0).getName());
					i.putExtra("description", bookmark.getPagePath().get(bookmark.getPagePath().size() - 1).getName() + " " + bookmark.getPagePath().get(1).getName());
					// NEW_TASK lets the launch work from a context that is not an Activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			});
			
		ImageView trash = (ImageView) v.findViewById(R.id.trash);
			trash.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Deletes by book and page id of the tapped row, then removes the row's
					// bookmark through the adapter, which rebinds the list.
					sqLiteRepository.removeBookmark(items.get(itemsView.get(((View)v.getParent()))).getBookId(), items.get(itemsView.get(((View) v.getParent()))).getPageId());
					// This lookup runs before the list changes, so it still finds the tapped
					// bookmark. Later rows shift down by one and get their new positions in
					// itemsView when they are bound again.
					BookmarkAdapter.this.remove(items.get(itemsView.get(((View) v.getParent()))));
				}
			});
		

            
            // The two text views are optional in the row layout; each is filled only if found.
            if (bookmarkTO != null) {
                    TextView tt = (TextView) v.findViewById(R.id.toptext);
                    TextView bt = (TextView) v.findViewById(R.id.bottomtext);
                    if (tt != null) {
                            tt.setText((bookmarkTO.getPagePath().get(0).getName()));
                    }
                    // Bottom text is the last path name, a dash, then the second path name.
                    if(bt != null)bt.setText((bookmarkTO.getPagePath().get(bookmarkTO.getPagePath().size() - 1).getName()) + " - " + (bookmarkTO.getPagePath().get(1).getName()));
            }
            return v;
    }
    
    /**
     * Fills the chooser dialog with one row per app, showing that app's label and icon from the
     * PackageManager.
     */
    class AppAdapter extends ArrayAdapter<ResolveInfo> {
	    private PackageManager pm = null;

		AppAdapter(PackageManager pm, List<ResolveInfo> apps) {
		      super(context, R.layout.row_sharing, apps);
		      this.pm = pm;
		}
      
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	    	
			// Inflates a row only when there is none to reuse; bindView then overwrites both label
			// and icon, so recycled rows show no stale data.
			if (convertView == null) {
		        convertView = newView(parent);
		}
	               bindView(position, convertView);
	      
	               return(convertView);
	    }
    
	      private View newView(ViewGroup parent) {
	              return(((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_sharing, parent, false));
	      }
      
	      private void bindView(int position, View row) {
		      TextView label = (TextView) row.findViewById(R.id.label);
		      label.setText(getItem(position).loadLabel(pm));
		
		      ImageView icon = (ImageView) row.findViewById(R.id.icon);
		      icon.setImageDrawable(getItem(position).loadIcon(pm));
	      }
    }
    
    /**
     * Handles the Twitter authorization result. Only the one-argument constructor is used here, so
     * bitmap stays null and only message is posted.
     */
    private class ResponseListener implements DialogListener {
		Bitmap bitmap;
	    String message;
	 
	    public ResponseListener(Bitmap bitmap, String message) {
			this.bitmap = bitmap;
			this.message = message;
		}
	 
		public ResponseListener(String message) {
			this.message = message;
		}
	    @Override
	    public void onComplete(Bundle values) {
	        try {
	            // Runs only after Twitter authorization succeeds. The outcome is reported through
	            // UploadImageListener.onExecute, a failure through its onError.
	            socialAuthAdapter.updateStatus(message, new UploadImageListener(), true);
	        } catch (Exception e) {
	            e.printStackTrace();
	            // A failure thrown by updateStatus is reported the same way as a failed upload,
	            // with a null error.
	            new UploadImageListener().onError(null);
	        }
	    }
	    @Override
	    public void onError(SocialAuthError error) {
			// pd is checked for null before dismissing, since the progress dialog may not exist.
			if(pd!=null && pd.isShowing()) {
				pd.dismiss();
			}
		   Log.d("ShareTwitter", "Authentication Error: " + error.getMessage());
		   // Authorization errors are logged and also reported as a failed post through the upload
		   // listener's toast.
		   new UploadImageListener().onError(error);
	    }
	    @Override
	    public void onCancel() {
	        if(pd!=null && pd.isShowing()) {
				pd.dismiss();
			}
	    	Log.d("ShareTwitter", "Authentication Cancelled");
	    }
	    @Override
	    public void onBack() {
	        if(pd!=null && pd.isShowing()) {
				pd.dismiss();
			}
	    	Log.d("ShareTwitter", "Dialog Closed by pressing Back Key");
	    }
    }

	/**
	 * Turns the status returned by updateStatus into a toast: success or failure.
	 */
	private final class UploadImageListener implements SocialAuthListener<Integer>{
		
		@Override
		public void onExecute(String arg0, Integer status) {
			try {
            // 200, 201 and 204 count as success; any other code shows the failure toast.
            if (status.intValue() == 200 ||
            		status.intValue() == 201 || status.intValue() == 204){
    			if(pd!=null && pd.isShowing()) {
    				pd.dismiss();
    			}
    			Toast.makeText(context, "Post shared", Toast.LENGTH_SHORT).show();
            }
            
            else {
				if(pd!=null && pd.isShowing()) {
					pd.dismiss();
				}    
            	Toast.makeText(context, "Image not Uploaded", Toast.LENGTH_SHORT).show();
            }
			} catch (NullPointerException e) {
				if(pd!=null && pd.isShowing()) {
					pd.dismiss();
				}    
				Toast.makeText(context, "Image not Uploaded", Toast.LENGTH_SHORT).show();
			}
		}

			
	

		@Override
		public void onError(SocialAuthError arg0) {
			Toast.makeText(context, "Image not Uploaded", Toast.LENGTH_SHORT).show();
		}
	}
    
    private static final String LABEL_VIEW_ITEM  = "VIEW_ITEM";
	private static final int REQUEST_CODE_INTERACTIVE_POST = 1;
    
    
    /**
     * Builds a share intent for an interactive post; postId carries the same book and page query
     * used in the links above. v must be a child of a socialcontrols view so its parent can be
     * found in itemsView.
     */
    private Intent getInteractivePostIntent(View v) {
		  String postId = "/flag=1" + "&bookid=" + items.get(itemsView.get(((View)v.getParent()))).getBookId() + "&id=" + items.get(itemsView.get(((View)v.getParent()))).getPageId() + "&fromurl=yes&LoadTab=LoadBookDetail";
		
        final Uri callToActionUrl =
            Uri.parse(context.getString(R.string.plus_example_deep_link_url) + postId);
        final String callToActionDeepLinkId =
            context.getString(R.string.plus_example_deep_link_id) + postId;

        // The cast requires that the adapter was built with an Activity as its context.
        final PlusShare.Builder builder = new PlusShare.Builder(((Activity) context));


        builder.addCallToAction(
            LABEL_VIEW_ITEM, callToActionUrl, callToActionDeepLinkId);

        builder.setContentUrl(Uri.parse(context.getString(R.string.plus_example_deep_link_url)));
        builder.setContentDeepLinkId(context.getString(R.string.plus_example_deep_link_id), null, null, null);
        // The post text is the last path name followed by the second path name, matching the
        // GooglePlusGateWay text.
        builder.setText(items.get(itemsView.get(((View)v.getParent()))).getPagePath().get(items.get(itemsView.get(((View)v.getParent()))).getPagePath().size() - 1).getName() + " " + items.get(itemsView.get(((View)v.getParent()))).getPagePath().get(1).getName());
        return builder.getIntent();
    }
}
