/*
 * Shows one page of a book in a WebView and lets the reader move through pages, open related
 * screens, bookmark, share and print. onCreate reads the page, its table-of-contents path, its
 * bookmark and remark state and its sharh count from SQLiteRepository, then renders the stored
 * HTML. Before rendering it injects a body style built from the static Settings (font size, night
 * colours) and can wrap the search word in a highlight span. Navigation runs in one of two modes:
 * stepping pageId inside pageIdFrom..pageIdTo, or walking a hit list held in static fields of the
 * search activities. Each render also copies the shown HTML, through a JavaScript bridge, into
 * printwebview with a header added, and KitKat-and-later printing prints that copy.
 */
package net.lornevia.hadith;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

import net.lornevia.hadith.transferobject.BookTO;
import net.lornevia.hadith.transferobject.HitTO;
import net.lornevia.hadith.transferobject.PageTO;
import net.lornevia.hadith.transferobject.Settings;
import net.lornevia.hadith.transferobject.SharhTO;
import net.lornevia.hadith.transferobject.TocTO;

/**
 * Nearly all state lives in package-private fields that the anonymous listeners in onCreate read
 * and overwrite. Any navigation handler must therefore refresh pageTO, the TOC path, sharhCount
 * and the status flags together, or the icons and later actions will describe a different page.
 */
public class PageActivity extends CommonActivity {

	/**
	 * Book of the page now shown. In search mode each hit can carry a different book, so
	 * navigation replaces this value.
	 */
	int bookId;
	/**
	 * Id of the page now shown. Sequential navigation changes it by one step; search navigation
	 * takes it from the hit's paragraph id.
	 */
	int pageId;
	BookTO bookTO;
	String book, tocItem, supperBook;
	/**
	 * Set from getPagePath: bookToc is entry 1 of that path and babToc is entry 0. Their names
	 * appear in the header bar, the print header and the pre-KitKat print file.
	 */
	TocTO bookToc, babToc;
	TextView title;
	TextView book_textView, tocItem_textView, tv1;
	WebView webview;
	Button left_button, right_button, clearSearchWord, new_btn;
	EditText searchWordEditText;
	PageTO pageTO;
	ImageView takhreej, sharh, bookmark, pageIcon, print;
	RelativeLayout page_back;
	View verticalLine;
	SQLiteRepository sqliteRepository;
	ImageView next_imageview, previous_imageview, tashkeel_image,
			tashkeel_imagel, socialNetwork;
	/**
	 * bookmarked and remarked mirror the database for the current page and choose the footer
	 * icons. forSearch picks hit-list navigation instead of page-range navigation.
	 */
	boolean bookmarked, remarked, forSearch = false;
	/**
	 * pageIdFrom and pageIdTo bound sequential navigation and come from TOC entry 1 of the
	 * starting book. hitIndex is zero-based within a hit list of hitsCount entries.
	 */
	int sharhCount, pageIdFrom, pageIdTo, menuSelectedId, hitIndex, hitsCount,
			levelId;
	WebView printwebview;
	Intent email;
	List<TocTO> tocTOList;
	String searchType;
	LinearLayout services;

	// search
	String searchWord = "";

	/**
	 * Static so that the static updateStatus can change the icon without an instance. It therefore
	 * always points at the remark view of the PageActivity created most recently.
	 */
	static ImageView remark;
	/**
	 * Static, so the choice outlives this activity and applies to every PageActivity opened later.
	 * True renders getData; false renders getDataWithout.
	 */
	static boolean diacritic = false;
	Settings setting;

	private ListView mDrawerList;

	/**
	 * Sets up the screen in a fixed order: views first, then page data, then footer icons, then
	 * the render, and listeners last. The listeners use fields that the earlier steps fill.
	 */
	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The stub below is found without any setContentView call here, so it must already be in
		// the view that the superclass sets up.
		super.onCreate(savedInstanceState);

		// Settings are read through static methods of Settings from here on. setting keeps the
		// object that loadSettings returns.
		sqliteRepository = new SQLiteRepository(getApplicationContext());
		setting = sqliteRepository.loadSettings();

		int lay;
		ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
		// The day or night layout is picked only once, here. Later toggles recolour single views
		// in applySettings and do not inflate again.
		if (Settings.isNightReading())
			lay = R.layout.activity_page_nr;
		else
			lay = R.layout.activity_page;
		stub.setLayoutResource(lay);
		// Must run before the findViewById calls below; until the stub is inflated those views are
		// not in the hierarchy.
		stub.inflate();

		webview = (WebView) findViewById(R.id.webview);
		printwebview = (WebView) findViewById(R.id.printwebview);

		book_textView = (TextView) findViewById(R.id.book);
		tocItem_textView = (TextView) findViewById(R.id.tocItem);
		left_button = (Button) findViewById(R.id.left_buton);
		right_button = (Button) findViewById(R.id.right_buton);

		next_imageview = (ImageView) findViewById(R.id.next);
		previous_imageview = (ImageView) findViewById(R.id.previous);

		takhreej = (ImageView) findViewById(R.id.takhreej);
		sharh = (ImageView) findViewById(R.id.sharh);
		bookmark = (ImageView) findViewById(R.id.bookmark);
		remark = (ImageView) findViewById(R.id.remark);
		socialNetwork = (ImageView) findViewById(R.id.socialNetwork);
		page_back = (RelativeLayout) findViewById(R.id.page_back);
		services = (LinearLayout) findViewById(R.id.services);
		pageIcon = (ImageView) findViewById(R.id.pageIcon);
		print = (ImageView) findViewById(R.id.print);

		verticalLine = findViewById(R.id.verticalLine);

		// Two print paths. Below KitKat the page is written to a file and handed to
		// PrintDialogActivity; otherwise the system print framework prints printwebview.
		print.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both PrintManager and WebView.createPrintDocumentAdapter first appeared at API
				// 19 (KitKat), so older devices take the file route.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

					// Always the same file name in internal storage, so each print overwrites the
					// one before.
					File file = new File(getApplicationContext().getFilesDir(), "content.html");
					PrintWriter out = null;
					try {
						// PrintWriter creates or truncates the file. A failure is only printed,
						// and the intent below is still sent with the file's Uri.
						out = new PrintWriter(file, "UTF-8");
						out.println("موسوعة الحديث  الشريف - المكتبة الرقمية");
						out.println(bookTO.getName());
						out.println(bookToc.getName() + " - "+ babToc.getName());
						out.println(pageTO.getData());
						out.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// Only the launch depends on connectivity; the file has already been written
					// either way.
					if(isNetworkConnected()){
						Intent intent = new Intent(PageActivity.this,PrintDialogActivity.class);
						intent.setDataAndType(Uri.fromFile(file), "text/html");
						intent.putExtra("data", "my data");
						intent.putExtra("title", bookToc.getName() + " - "+ babToc.getName());
						startActivity(intent);	
					}else{
						Toast.makeText(PageActivity.this, "Check your internet connection..",Toast.LENGTH_LONG).show();
					}
					
				} else {
					createWebPrintJob(printwebview);
				}

			}

			// Prints whatever printwebview holds when called. That is the header-prefixed copy
			// made by LoadListener after the last render in webview has finished.
			private void createWebPrintJob(WebView webView) {

				try {

					PrintManager printManager = (PrintManager) PageActivity.this
							.getSystemService(Context.PRINT_SERVICE);

					PrintDocumentAdapter printAdapter = webView
							.createPrintDocumentAdapter();

					// The job name is the app_name string with " Document" appended.
					String jobName = getString(R.string.app_name) + " Document";

					printManager.print(jobName, printAdapter,
							new PrintAttributes.Builder().build());
				} catch (Exception e) {

					// Any failure, for example a missing print service, is logged and the click
					// does nothing more.
					System.err.println(e.getMessage());
				}
			}
		});

		tashkeel_image = (ImageView) findViewById(R.id.tashkeel);

		// get page ids
		pageId = getIntent().getExtras().getInt("pageId");
		// getExtras() must be non-null. A missing int extra reads as 0 and a missing string as
		// null, so searchType may be null when the caller does not use search mode.
		bookId = getIntent().getExtras().getInt("bookId");
		searchWord = getIntent().getExtras().getString("searchWord");
		searchType = getIntent().getExtras().getString("searchType");
		hitIndex = getIntent().getExtras().getInt("hitIndex");
		forSearch = getIntent().getExtras().getBoolean("forSearch", false);
		hitsCount = getIntent().getExtras().getInt("hitsCount");
		title = (TextView) findViewById(R.id.title);

		// get book details
		bookTO = sqliteRepository.getBook(bookId);
		// bookTO also supplies the name for the print header and the pre-KitKat print file.
		title.setText(bookTO.getName());

		// get page details
		pageTO = sqliteRepository.getPage(bookId, pageId);

		// find book for toc
		bookToc = sqliteRepository.getToc(bookId, 1);
		// The bounds come from TOC entry 1 of the book and are never reloaded. bookToc is replaced
		// below by a path entry, but these numbers stay.
		pageIdFrom = bookToc.getPageIdFrom();
		pageIdTo = bookToc.getPageIdTo();

		book_textView.setText(book);
		// The tashkeel icon shows the static diacritic state, which may have been set by an
		// earlier PageActivity.
		if (diacritic == true) {
			if (Settings.isNightReading())
				tashkeel_image
						.setImageResource(R.drawable.page_no_tashkeel_icon_nr);
			else
				tashkeel_image
						.setImageResource(R.drawable.page_no_tashkeel_icon);
		} else {

			if (Settings.isNightReading())
				tashkeel_image
						.setImageResource(R.drawable.page_tashkeel_icon_nr);
			else
				tashkeel_image.setImageResource(R.drawable.page_tashkeel_icon);
		}

		// get path
		tocTOList = sqliteRepository.getPagePath(bookId, pageId);
		// getPagePath must return at least two entries: index 1 gives the outer heading and index
		// 0 the inner one. A shorter list throws IndexOutOfBoundsException.
		bookToc = tocTOList.get(1);
		babToc = tocTOList.get(0);

		book_textView.setText(bookToc.getName());
		tocItem_textView.setText(babToc.getName());

		// Show takhreeje details
		if (pageTO.getTakhreejId() == 0) {
			// A takhreej id of 0 means there is none, so the crossed-out icon is shown. For other
			// ids the icon from the layout stays.
			if (Settings.isNightReading())
				takhreej.setImageResource(R.drawable.page_takhreej_x_icon_nr);
			else
				takhreej.setImageResource(R.drawable.page_takhreej_x_icon);
		}

		// find sharh count
		sharhCount = sqliteRepository.getSharhCount(bookId, pageId);
		// A count below 1 shows the crossed-out sharh icon; the click handler then does nothing.
		if (sharhCount < 1) {
			if (Settings.isNightReading())
				sharh.setImageResource(R.drawable.page_sharh_x_icon_nr);
			else
				sharh.setImageResource(R.drawable.page_sharh_x_icon);
		}

		// find remark
		remarked = sqliteRepository.isRemarked(bookId, pageId);

		// The remark icon may change later through updateStatus, not only through this check.
		if (remarked) {
			remark.setImageResource(R.drawable.foter_icon_3s);
		} else {
			remark.setImageResource(R.drawable.page_foter_icon_3);
		}

		// find bookmark status
		bookmarked = sqliteRepository.isBookmarked(bookId, pageId);
		if (bookmarked) {
			bookmark.setImageResource(R.drawable.foter_icon_2s);
		} else {
			bookmark.setImageResource(R.drawable.page_foter_icon_2);
		}

		// Arrow icons follow hit position: the "x" icon marks an end. With hitsCount 5, hitIndex 4
		// disables next and hitIndex 0 disables previous; with hitsCount 1 both are disabled.
		if (forSearch) {

			if (hitIndex == hitsCount - 1)
				next_imageview.setImageResource(R.drawable.page_foter_icon_5x);
			else
				next_imageview.setImageResource(R.drawable.page_foter_icon_5n);

			if (hitIndex == 0)
				previous_imageview
						.setImageResource(R.drawable.page_foter_icon_6x);
			else
				previous_imageview
						.setImageResource(R.drawable.page_foter_icon_6n);
		} else {

			// Sequential mode disables previous at pageIdFrom and next at pageIdTo. With bounds
			// 10..12, page 10 disables only previous and page 12 only next.
			if (pageId == pageIdFrom) {
				previous_imageview
						.setImageResource(R.drawable.page_foter_icon_6x);
			} else {
				previous_imageview
						.setImageResource(R.drawable.page_foter_icon_6n);
			}

			if (pageId == pageIdTo) {
				next_imageview.setImageResource(R.drawable.page_foter_icon_5x);
			} else {
				next_imageview.setImageResource(R.drawable.page_foter_icon_5n);
			}

		}

		// enable javascript
		webview.getSettings().setJavaScriptEnabled(true);
		
		// The name HTMLOUT must match the object used in the javascript: URL in onPageFinished.
		// Only webview registers it.
		webview.addJavascriptInterface(new LoadListener(), "HTMLOUT"); 

		// One client is shared by webview and printwebview. When printwebview finishes loading,
		// its JavaScript finds no HTMLOUT object, so its load does not feed back into processHTML.
		WebViewClient webClient = new WebViewClient() {
			// Open scholar and tafseer links in their own screens
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every link is consumed because the method always returns true. linktype 1 opens
				// AalamActivity with req_Id, linktype 2 opens TafseerActivity with surano and
				// ayano, and any other link is ignored.
				Uri uri = Uri.parse(url);
				String linktype = uri.getQueryParameter("linktype");

				if ("1".equals(linktype)) {
					Intent i = new Intent(PageActivity.this, AalamActivity.class);
					i.putExtra("ids", uri.getQueryParameter("req_Id"));
					startActivity(i);
				} else if ("2".equals(linktype)) {
					
					Intent i = new Intent(PageActivity.this, TafseerActivity.class);
					i.putExtra("surano", uri.getQueryParameter("surano"));
					i.putExtra("ayano", uri.getQueryParameter("ayano"));
					startActivity(i);
				} 
				return true;
			}
			
			// Runs after each load and sends the whole html element, wrapped again in html tags,
			// to LoadListener.processHTML. That keeps the print copy in step with what is shown.
			public void onPageFinished(WebView view, String url) {
			    
			    view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
			}
			public void onLoadResource(WebView view, String url) {

			}

		};
		webview.setWebViewClient(webClient);
		
		
		// printwebview gets the same client, so links in its content lead to the same screens.
		printwebview.getSettings().setJavaScriptEnabled(true);
		printwebview.setWebViewClient(webClient);

		
		// Only the getDataWithout text gets the highlight; when diacritic is true the getData text
		// is shown without a span. At font size 18 in night mode the bare "<body>" tag becomes
		// "<body style='text-align:justify;font-size:18pt; background-color:
		// #000000;color:#ffffff;'>". String.replace is literal and changes every occurrence, and a
		// body tag that has attributes is left unstyled.
		if (forSearch && searchWord != null) {

			webview.loadDataWithBaseURL(
					"file:///android_asset/",
					diacritic ? pageTO
							.getData()
							.replace(
									"<body>",
									"<body style='text-align:justify;font-size:"
											+ Settings.getFontSize()
											+ "pt;"
											+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
													: " background-color: #ffffff;color:#000000;")
											+ "'>")
							: pageTO
									.getDataWithout()
									.replace(
											"<body>",
											"<body style='text-align:justify;font-size:"
													+ Settings.getFontSize()
													+ "pt;"
													+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
															: " background-color: #ffffff;color:#000000;")
													+ "'>")
									.replace(
											searchWord,
											"<span style='background-color: "
													+ (Settings
															.isNightReading() ? net.lornevia.hadith.Settings.HIT_NR_COLOR
															: net.lornevia.hadith.Settings.HIT_COLOR)
													+ "'>" + searchWord
													+ "</span>"), "text/html",
					"UTF-8", "");

		} else {

			// The asset base URL lets relative references in the stored HTML resolve to the app's
			// assets.
			webview.loadDataWithBaseURL(
					"file:///android_asset/",
					diacritic ? pageTO
							.getData()
							.replace(
									"<body>",
									"<body style='text-align:justify;font-size:"
											+ Settings.getFontSize()
											+ "pt;"
											+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
													: " background-color: #ffffff;color:#000000;")
											+ "'>")
							: pageTO
									.getDataWithout()
									.replace(
											"<body>",
											"<body style='text-align:justify;font-size:"
													+ Settings.getFontSize()
													+ "pt;"
													+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
															: " background-color: #ffffff;color:#000000;")
													+ "'>"), "text/html",
					"UTF-8", "");
		}

		takhreej.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored when the page has no takhreej (id 0), which matches the crossed-out
				// icon.
				if (pageTO.getTakhreejId() != 0) {

					Intent i = new Intent(PageActivity.this, TakhreejActivity.class);
					i.putExtra("takhreejId", pageTO.getTakhreejId());
					startActivity(i);
				}
			}
		});

		// Opens notes for the current page. The remark icon is not updated here; updateStatus
		// changes it.
		remark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(PageActivity.this, NotesActivity.class);
				i.putExtra("bookId", bookId);
				i.putExtra("pageId", pageId);

				startActivity(i);

			}
		});

		bookmark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Database first, then icon and toast, then the flag flips. The flag must flip
				// last because the branch reads its old value.
				if (bookmarked) {
					sqliteRepository.removeBookmark(bookId, pageId);
					((ImageView) v)
							.setImageResource(R.drawable.page_foter_icon_2);

					Toast toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.removebookmark),
							3);
					toast.show();

				} else {
					sqliteRepository.addBookmark(bookId, pageId);
					((ImageView) v)
							.setImageResource(R.drawable.foter_icon_2s);

					Toast toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.addbookmark),
							3);
					toast.show();
				}

				bookmarked = !bookmarked;
			}
		});

		sharh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exactly one sharh opens SharhPageActivity straight away with the first listed
				// entry. More than one opens SharhActivity to choose from. Zero does nothing. The
				// extra keys are used exactly as the target activities look them up.
				if (sharhCount == 1) {
					List<SharhTO> sharhTOs = sqliteRepository.listSharh(bookId,
							pageId);
					SharhTO sharhTO = sharhTOs.get(0);

					Intent i = new Intent(PageActivity.this, SharhPageActivity.class);

					i.putExtra("bookId", bookId);
					i.putExtra("hadithId", pageId);
					i.putExtra("sharfBookId", sharhTO.getSharhBookId());
					i.putExtra("sharhId", sharhTO.getSharhId());

					startActivity(i);
				} else if (sharhCount > 1) {

					Intent i = new Intent(PageActivity.this, SharhActivity.class);
					i.putExtra("bookId", pageTO.getBookId());
					i.putExtra("hadithId", pageTO.getId());
					startActivity(i);
				}
			}
		});

		tashkeel_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Switches text variant by the static flag before flipping it. Leaving diacritic
				// mode loads getDataWithout with no highlight, even in search mode. Entering it
				// loads getData and highlights the search word if one is set.
				if (diacritic) {
					webview.loadDataWithBaseURL(
							"file:///android_asset/",
							pageTO.getDataWithout().replace(
									"<body>",
									"<body style='text-align:justify;font-size:"
											+ Settings.getFontSize()
											+ "pt;"
											+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
													: " background-color: #ffffff;color:#000000;")
											+ "'>"), "text/html", "UTF-8", "");

					if (Settings.isNightReading())
						((ImageView) v)
								.setImageResource(R.drawable.page_tashkeel_icon_nr);
					else
						((ImageView) v)
								.setImageResource(R.drawable.page_tashkeel_icon);
				} else {

					if (forSearch && searchWord != null) {

						webview.loadDataWithBaseURL("file:///android_asset/",
								pageTO.getData().replace(
										"<body>",
										"<body style='text-align:justify;font-size:"
												+ Settings.getFontSize()
												+ "pt;"
												+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
														: " background-color: #ffffff;color:#000000;")
												+ "'>")
										.replace(
												searchWord,
												"<span style='background-color: "
														+ (Settings
																.isNightReading() ? net.lornevia.hadith.Settings.HIT_NR_COLOR
																: net.lornevia.hadith.Settings.HIT_COLOR)
														+ "'>" + searchWord
														+ "</span>"),
								"text/html", "UTF-8", "");
					} else {

						webview.loadDataWithBaseURL("file:///android_asset/",
								pageTO.getData().replace(
										"<body>",
										"<body style='text-align:justify;font-size:"
												+ Settings.getFontSize()
												+ "pt;"
												+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
														: " background-color: #ffffff;color:#000000;")
												+ "'>"), "text/html", "UTF-8",
								"");
					}

					if (Settings.isNightReading())
						((ImageView) v)
								.setImageResource(R.drawable.page_no_tashkeel_icon_nr);
					else
						((ImageView) v)
								.setImageResource(R.drawable.page_no_tashkeel_icon);
				}

				// Flipped after the render so the branch above could read the old value; the new
				// value also applies to later PageActivity instances.
				diacritic = !diacritic;
			}
		});

		right_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The right button closes this screen; the left one below opens the search form on
				// top of it.
				finish();
			}
		});
		left_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(PageActivity.this, SearchFormActivity.class);
				startActivity(i);

			}
		});

		socialNetwork.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				show_custom_chooser();

			}

			// Lists every activity that accepts a plain-text ACTION_SEND, sorted by display name.
			// The email intent and the adapter are fields so the item listener can reach them, and
			// both are rebuilt each time the dialog opens.
			public void show_custom_chooser() {

				final Dialog dialog = new Dialog(PageActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				WindowManager.LayoutParams WMLP = dialog.getWindow()
						.getAttributes();
				WMLP.gravity = Gravity.CENTER;

				dialog.getWindow().setAttributes(WMLP);

				// A transparent window background lets the dialog layout draw its own frame.
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				dialog.setCanceledOnTouchOutside(true);
				dialog.setContentView(R.layout.about_dialog);

				dialog.setCancelable(true);
				ListView lv = (ListView) dialog.findViewById(R.id.listView1);
				final PackageManager pm = getPackageManager();

				email = new Intent(android.content.Intent.ACTION_SEND);
				email.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] {});
				email.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"موسوعة الحديث الشريف - المكتبة الرقمية");
				email.setType("text/plain");

				// Flag 0 means no extra filtering of the matching activities.
				List<ResolveInfo> launchables = pm.queryIntentActivities(
						email, 0);

				// DisplayNameComparator loads each label through pm, so the list order matches the
				// labels that AppAdapter shows.
				Collections.sort(launchables,
						new ResolveInfo.DisplayNameComparator(pm));

				adapter = new AppAdapter(pm, launchables);
				lv.setAdapter(adapter);

				OnItemClickListener listener = new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The chosen row's activity is named explicitly through setComponent, so
						// the system chooser is skipped and that app is started directly.
						ResolveInfo launchable = adapter.getItem(position);
						ActivityInfo activity = launchable.activityInfo;
						ComponentName name = new ComponentName(
								activity.applicationInfo.packageName,
								activity.name);

						// The shared text is a link to this page, built from the current bookId
						// and pageId, so it follows any navigation done before sharing.
						email.putExtra(
								android.content.Intent.EXTRA_TEXT,
								"http://www.hadith-library.example/maktaba/index.php?flag=1&bookid="
										+ bookId
										+ "&id="
										+ pageId
										+ "&fromurl=yes&LoadTab=LoadBookDetail");
						email.addCategory(Intent.CATEGORY_LAUNCHER);
						// FLAG_ACTIVITY_NEW_TASK starts the chosen app in its own task and not on
						// top of this activity's stack.
						email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						email.setComponent(name);
						startActivity(email);
						// Closed after the launch so the chooser does not stay over this screen
						// when the user returns.
						dialog.cancel();

					}
				};
				lv.setOnItemClickListener(listener);

				dialog.show();

			}
		});

		// Moves one step forward, then reloads all per-page data. The order matters: the ids
		// change first, and every query below uses the new ids.
		next_imageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Search mode reads the hit list kept statically by the activity that ran the
				// search. That list must still hold hitsCount entries, and searchType must be
				// non-null here.
				if (forSearch) {

					if (hitIndex == hitsCount - 1)
						return;

					// Stopped at the last hit above, so hitIndex stays within 0..hitsCount-1. A
					// searchType other than the two names leaves the ids unchanged but still
					// reloads.
					hitIndex++;

					if (searchType.equals("PAGE_SEARCH")) {
						HitTO hitTo = (HitTO) SearchHitsActivity.hitsList.get(hitIndex);

						pageId = hitTo.getParagraphId();
						bookId = hitTo.getBookId();
						bookTO = sqliteRepository.getBook(bookId);
						title.setText(bookTO.getName());

					} else if (searchType.equals("SUBJECT_SEARCH")) {
						HitTO hitTo = (HitTO) SubjectListHitsActivity.hitsList
								.get(hitIndex);

						pageId = hitTo.getParagraphId();
						bookId = hitTo.getBookId();
						bookTO = sqliteRepository.getBook(bookId);
						title.setText(bookTO.getName());
					}

					if (hitIndex == hitsCount - 1)
						next_imageview
								.setImageResource(R.drawable.page_foter_icon_5x);
					else
						next_imageview
								.setImageResource(R.drawable.page_foter_icon_5n);

					if (hitIndex == 0)
						previous_imageview
								.setImageResource(R.drawable.page_foter_icon_6x);
					else
						previous_imageview
								.setImageResource(R.drawable.page_foter_icon_6n);

				} else {

					// Sequential mode stops at pageIdTo. With bounds 10..12 and page 11, pageId
					// becomes 12, next is disabled and previous stays enabled.
					if (pageId == pageIdTo)
						return;

					pageId++;

					if (pageId == pageIdFrom) {
						previous_imageview
								.setImageResource(R.drawable.page_foter_icon_6x);
					} else {
						previous_imageview
								.setImageResource(R.drawable.page_foter_icon_6n);
					}

					if (pageId == pageIdTo) {
						next_imageview
								.setImageResource(R.drawable.page_foter_icon_5x);
					} else {
						next_imageview
								.setImageResource(R.drawable.page_foter_icon_5n);
					}
				}

				// get page details
				pageTO = sqliteRepository.getPage(bookId, pageId);

				// get path
				tocTOList = sqliteRepository.getPagePath(bookId, pageId);
				// The path is fetched again for the new page, so the header texts and the print
				// header below name the new section.
				bookToc = tocTOList.get(1);
				babToc = tocTOList.get(0);

				// find remark
				remarked = sqliteRepository.isRemarked(bookId, pageId);

				if (remarked) {
					remark.setImageResource(R.drawable.foter_icon_3s);
				} else {
					remark.setImageResource(R.drawable.page_foter_icon_3);
				}

				// find bookmark status
				bookmarked = sqliteRepository.isBookmarked(bookId, pageId);

				if (bookmarked) {
					bookmark.setImageResource(R.drawable.foter_icon_2s);
				} else {
					bookmark.setImageResource(R.drawable.page_foter_icon_2);
				}

				book_textView.setText(bookToc.getName());
				tocItem_textView.setText(babToc.getName());

				// Same rendering rules as onCreate: a highlight only with getDataWithout, and both
				// variants styled by the current Settings.
				if (forSearch && searchWord != null) {

					webview.loadDataWithBaseURL(
							"file:///android_asset/",
							diacritic ? pageTO
									.getData()
									.replace(
											"<body>",
											"<body style='text-align:justify;font-size:"
													+ Settings.getFontSize()
													+ "pt;"
													+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
															: " background-color: #ffffff;color:#000000;")
													+ "'>")
									: pageTO
											.getDataWithout()
											.replace(
													"<body>",
													"<body style='text-align:justify;font-size:"
															+ Settings
																	.getFontSize()
															+ "pt;"
															+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
																	: " background-color: #ffffff;color:#000000;")
															+ "'>")
											.replace(
													searchWord,
													"<span style='background-color: "
															+ (Settings
																	.isNightReading() ? net.lornevia.hadith.Settings.HIT_NR_COLOR
																	: net.lornevia.hadith.Settings.HIT_COLOR)
															+ "'>" + searchWord
															+ "</span>"),
							"text/html", "UTF-8", "");
				} else {
					webview.loadDataWithBaseURL(
							"file:///android_asset/",
							diacritic ? pageTO
									.getData()
									.replace(
											"<body>",
											"<body style='text-align:justify;font-size:"
													+ Settings.getFontSize()
													+ "pt;"
													+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
															: " background-color: #ffffff;color:#000000;")
													+ "'>")
									: pageTO
											.getDataWithout()
											.replace(
													"<body>",
													"<body style='text-align:justify;font-size:"
															+ Settings
																	.getFontSize()
															+ "pt;"
															+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
																	: " background-color: #ffffff;color:#000000;")
															+ "'>"),
							"text/html", "UTF-8", "");
				}

				// Both states are set here because the previous page may have left the crossed-out
				// icon.
				if (pageTO.getTakhreejId() == 0) {

					if (Settings.isNightReading())
						takhreej.setImageResource(R.drawable.page_takhreej_x_icon_nr);
					else
						takhreej.setImageResource(R.drawable.page_takhreej_x_icon);
				} else {

					if (Settings.isNightReading())
						takhreej.setImageResource(R.drawable.page_takhreej_n_icon_nr);
					else
						takhreej.setImageResource(R.drawable.page_takhreej_n_icon);
				}

				// find sharh count
				sharhCount = sqliteRepository.getSharhCount(bookId, pageId);
				// sharhCount must be refreshed because the sharh click handler and applySettings
				// both read it.
				if (sharhCount > 0) {
					if (Settings.isNightReading())
						sharh.setImageResource(R.drawable.page_sharh_n_icon_nr);
					else
						sharh.setImageResource(R.drawable.page_sharh_n_icon);
				} else {
					if (Settings.isNightReading())
						sharh.setImageResource(R.drawable.page_sharh_x_icon_nr);
					else
						sharh.setImageResource(R.drawable.page_sharh_x_icon);
				}
			}

		});

		// Mirror of the next handler. Its search branch treats any searchType other than
		// PAGE_SEARCH as a subject search.
		previous_imageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (forSearch) {

					// At the first hit there is nothing earlier, so the click does nothing.
					if (hitIndex == 0)
						return;

					hitIndex--;

					if (searchType.equals("PAGE_SEARCH")) {
						HitTO hitTo = (HitTO) SearchHitsActivity.hitsList.get(hitIndex);

						pageId = hitTo.getParagraphId();
						bookId = hitTo.getBookId();
						bookTO = sqliteRepository.getBook(bookId);
						title.setText(bookTO.getName());

					} else {
						HitTO hitTo = (HitTO) SubjectListHitsActivity.hitsList
								.get(hitIndex);

						pageId = hitTo.getParagraphId();
						bookId = hitTo.getBookId();
						bookTO = sqliteRepository.getBook(bookId);
						title.setText(bookTO.getName());
					}

					if (hitIndex == hitsCount - 1)
						next_imageview
								.setImageResource(R.drawable.page_foter_icon_5x);
					else
						next_imageview
								.setImageResource(R.drawable.page_foter_icon_5n);

					if (hitIndex == 0)
						previous_imageview
								.setImageResource(R.drawable.page_foter_icon_6x);
					else
						previous_imageview
								.setImageResource(R.drawable.page_foter_icon_6n);

				} else {

					// With bounds 10..12 and page 11, pageId becomes 10, previous is disabled and
					// next is re-enabled.
					if (pageId == pageIdFrom)
						return;

					pageId--;

					if (pageId == pageIdFrom) {

						previous_imageview
								.setImageResource(R.drawable.page_foter_icon_6x);

					} else {
						previous_imageview
								.setImageResource(R.drawable.page_foter_icon_6n);
					}

					if (pageId == pageIdTo) {
						next_imageview
								.setImageResource(R.drawable.page_foter_icon_5x);
					} else {
						next_imageview
								.setImageResource(R.drawable.page_foter_icon_5n);
					}

				}

				// get page details
				pageTO = sqliteRepository.getPage(bookId, pageId);

				// get path
				tocTOList = sqliteRepository.getPagePath(bookId, pageId);
				// Index 1 and index 0 carry the same meaning as in onCreate.
				bookToc = tocTOList.get(1);
				babToc = tocTOList.get(0);

				// find remark
				remarked = sqliteRepository.isRemarked(bookId, pageId);

				if (remarked) {
					remark.setImageResource(R.drawable.foter_icon_3s);
				} else {
					remark.setImageResource(R.drawable.page_foter_icon_3);
				}

				// find bookmark status
				bookmarked = sqliteRepository.isBookmarked(bookId, pageId);

				if (bookmarked) {
					bookmark.setImageResource(R.drawable.foter_icon_2s);
				} else {
					bookmark.setImageResource(R.drawable.page_foter_icon_2);
				}

				book_textView.setText(bookToc.getName());
				tocItem_textView.setText(babToc.getName());

				// Re-renders with the current static diacritic choice.
				if (forSearch && searchWord != null) {

					webview.loadDataWithBaseURL(
							"file:///android_asset/",
							diacritic ? pageTO
									.getData()
									.replace(
											"<body>",
											"<body style='text-align:justify;font-size:"
													+ Settings.getFontSize()
													+ "pt;"
													+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
															: " background-color: #ffffff;color:#000000;")
													+ "'>")
									: pageTO
											.getDataWithout()
											.replace(
													"<body>",
													"<body style='text-align:justify;font-size:"
															+ Settings
																	.getFontSize()
															+ "pt;"
															+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
																	: " background-color: #ffffff;color:#000000;")
															+ "'>")
											.replace(
													searchWord,
													"<span style='background-color: "
															+ (Settings
																	.isNightReading() ? net.lornevia.hadith.Settings.HIT_NR_COLOR
																	: net.lornevia.hadith.Settings.HIT_COLOR)
															+ "'>" + searchWord
															+ "</span>"),
							"text/html", "UTF-8", "");
				} else {
					webview.loadDataWithBaseURL(
							"file:///android_asset/",
							diacritic ? pageTO
									.getData()
									.replace(
											"<body>",
											"<body style='text-align:justify;font-size:"
													+ Settings.getFontSize()
													+ "pt;"
													+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
															: " background-color: #ffffff;color:#000000;")
													+ "'>")
									: pageTO
											.getDataWithout()
											.replace(
													"<body>",
													"<body style='text-align:justify;font-size:"
															+ Settings
																	.getFontSize()
															+ "pt;"
															+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
																	: " background-color: #ffffff;color:#000000;")
															+ "'>"),
							"text/html", "UTF-8", "");
				}

				// Show takhreeje details
				if (pageTO.getTakhreejId() == 0) {

					// Sets both takhreej states, as in the next handler.
					if (Settings.isNightReading())
						takhreej.setImageResource(R.drawable.page_takhreej_x_icon_nr);
					else
						takhreej.setImageResource(R.drawable.page_takhreej_x_icon);
				} else {
					if (Settings.isNightReading())
						takhreej.setImageResource(R.drawable.page_takhreej_n_icon_nr);
					else
						takhreej.setImageResource(R.drawable.page_takhreej_n_icon);
				}

				// find sharh count
				sharhCount = sqliteRepository.getSharhCount(bookId, pageId);
				// Above zero both sharh paths are possible, so the enabled icon is shown.
				if (sharhCount > 0) {
					if (Settings.isNightReading())
						sharh.setImageResource(R.drawable.page_sharh_n_icon_nr);
					else
						sharh.setImageResource(R.drawable.page_sharh_n_icon);

				} else {
					if (Settings.isNightReading())
						sharh.setImageResource(R.drawable.page_sharh_x_icon_nr);
					else
						sharh.setImageResource(R.drawable.page_sharh_x_icon);
				}
			}
		});

		// Progress is an offset from Settings.FONT_SIZE: font size = FONT_SIZE + progress, so
		// progress 6 means six points above that base.
		seekBar.setProgress(Settings.getFontSize() - Settings.FONT_SIZE);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// The last accepted offset. It lets the bar be put back when it is moved while the
			// panel is closed.
			int progress = Settings.getFontSize() - Settings.FONT_SIZE;

			// While slide_me is closed every change is undone at once, so the bar only works when
			// the settings panel is open.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
				if (slide_me.isClosed()) {
					seekBar.setProgress(progress);
				} else {
					progress = progresValue;
				}
			}
            
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// The font size is saved and applied only when the touch is released, not on every
			// step of the drag.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				if (slide_me.isClosed()) {
					seekBar.setProgress(progress);
				} else {

					// For example, progress 4 stores FONT_SIZE + 4. applySettings then re-renders
					// with the new pt value.
					Settings.setFontSize(progress + Settings.FONT_SIZE);
					sqliteRepository.updateSettings(settings);
					applySettings();
				}

			}
		});

		// Works only while the panel is open. It resets font size, night reading and screen
		// closing to their constants, saves them, then updates the icons and the bar.
		restore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!slide_me.isClosed()) {
					Settings.setFontSize(Settings.DEFAULT_FONT_SIZE);
					Settings.setNightReading(Settings.NIGHT_READING);
					Settings.setScreenClosing(Settings.SCREEN_CLOSING);
					sqliteRepository.updateSettings(settings);

					if (Settings.isNightReading())
						nightlyreading
								.setImageResource(R.drawable.settings_reading_s_night);
					else
						nightlyreading
								.setImageResource(R.drawable.settings_reading_n_night);

					if (Settings.isScreenClosing())
						closingScreen
								.setImageResource(R.drawable.settings_close_s_screen);
					else
						closingScreen
								.setImageResource(R.drawable.settings_close_n_screen);

					// Setting progress from code still fires onProgressChanged. The panel is open,
					// so the remembered offset becomes the default; onStopTrackingTouch does not
					// run, so nothing is saved twice.
					seekBar.setProgress(Settings.DEFAULT_FONT_SIZE
							- Settings.FONT_SIZE);

					applySettings();
				}

			}
		});

		// Flips night reading, saves it and repaints. The layout chosen in onCreate stays;
		// applySettings recolours the views one by one.
		nightlyreading.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!slide_me.isClosed()) {
					Settings.setNightReading(!Settings.isNightReading());
					sqliteRepository.updateSettings(settings);

					if (Settings.isNightReading())
						nightlyreading
								.setImageResource(R.drawable.settings_reading_s_night);
					else
						nightlyreading
								.setImageResource(R.drawable.settings_reading_n_night);

					applySettings();
				}
			}
		});
	}

	/**
	 * Re-renders the page with the current Settings and recolours the header and footer views to
	 * match. The render runs first, then the icons, which read pageTO and sharhCount, so those
	 * must describe the shown page. As elsewhere, only the getDataWithout variant gets the
	 * highlight span.
	 */
	private void applySettings() {
		
		if (Settings.isNightReading()) {

			if (forSearch && searchWord != null) {

				webview.loadDataWithBaseURL(
						"file:///android_asset/",
						diacritic ? pageTO
								.getData()
								.replace(
										"<body>",
										"<body style='text-align:justify;font-size:"
												+ Settings.getFontSize()
												+ "pt;"
												+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
														: " background-color: #ffffff;color:#000000;")
												+ "'>")
								: pageTO
										.getDataWithout()
										.replace(
												"<body>",
												"<body style='text-align:justify;font-size:"
														+ Settings.getFontSize()
														+ "pt;"
														+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
																: " background-color: #ffffff;color:#000000;")
														+ "'>")
										.replace(
												searchWord,
												"<span style='background-color: " + net.lornevia.hadith.Settings.HIT_NR_COLOR + "'>"
														+ searchWord
														+ "</span>"),
						"text/html", "UTF-8", "");
			} else {

				webview.loadDataWithBaseURL(
						"file:///android_asset/",
						diacritic ? pageTO
								.getData()
								.replace(
										"<body>",
										"<body style='text-align:justify;font-size:"
												+ Settings.getFontSize()
												+ "pt;"
												+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
														: " background-color: #ffffff;color:#000000;")
												+ "'>")
								: pageTO
										.getDataWithout()
										.replace(
												"<body>",
												"<body style='text-align:justify;font-size:"
														+ Settings.getFontSize()
														+ "pt;"
														+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
																: " background-color: #ffffff;color:#000000;")
														+ "'>"), "text/html",
						"UTF-8", "");
			}

			// Background and book icon switch to their night drawables.
			page_back
					.setBackgroundResource(R.drawable.page_back_nr);
			pageIcon
					.setImageResource(R.drawable.page_book_icon_nr);

			// Takhreej and sharh icons are picked again because night and day use different
			// drawables.
			if (pageTO.getTakhreejId() == 0)
				takhreej.setImageResource(R.drawable.page_takhreej_x_icon_nr);
			else
				takhreej.setImageResource(R.drawable.page_takhreej_n_icon_nr);

			if (sharhCount >= 1)
				sharh.setImageResource(R.drawable.page_sharh_n_icon_nr);
			else
				sharh.setImageResource(R.drawable.page_sharh_x_icon_nr);

			// The tashkeel icon reflects the current diacritic state in night drawables.
			tashkeel_image.setImageResource(diacritic ? R.drawable.page_no_tashkeel_icon_nr : R.drawable.page_tashkeel_icon_nr);
			// Footer and header colours for night mode; the day branch sets its own counterparts.
			services.setBackgroundColor(Color.BLACK);
			verticalLine.setBackgroundColor(Color.parseColor("#89C5FA"));
			book_textView.setTextColor(Color.parseColor("#88C4FA"));
			tocItem_textView.setTextColor(Color.parseColor("#D1EAFF"));
		} else {

			if (forSearch && searchWord != null) {

				webview.loadDataWithBaseURL(
						"file:///android_asset/",
						diacritic ? pageTO
								.getData()
								.replace(
										"<body>",
										"<body style='text-align:justify;font-size:"
												+ Settings.getFontSize()
												+ "pt;"
												+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
														: " background-color: #ffffff;color:#000000;")
												+ "'>")
								: pageTO
										.getDataWithout()
										.replace(
												"<body>",
												"<body style='text-align:justify;font-size:"
														+ Settings.getFontSize()
														+ "pt;"
														+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
																: " background-color: #ffffff;color:#000000;")
														+ "'>")
										.replace(
												searchWord,
												"<span style='background-color:" + net.lornevia.hadith.Settings.HIT_COLOR
														+ "'>"
														+ searchWord
														+ "</span>"),
						"text/html", "UTF-8", "");
			} else {

				webview.loadDataWithBaseURL(
						"file:///android_asset/",
						diacritic ? pageTO
								.getData()
								.replace(
										"<body>",
										"<body style='text-align:justify;font-size:"
												+ Settings.getFontSize()
												+ "pt;"
												+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
														: " background-color: #ffffff;color:#000000;")
												+ "'>")
								: pageTO
										.getDataWithout()
										.replace(
												"<body>",
												"<body style='text-align:justify;font-size:"
														+ Settings.getFontSize()
														+ "pt;"
														+ (Settings.isNightReading() ? " background-color: #000000;color:#ffffff;"
																: " background-color: #ffffff;color:#000000;")
														+ "'>"), "text/html",
						"UTF-8", "");
			}

			// Day mode restores the standard background and book icon.
			page_back.setBackgroundResource(R.drawable.page_back);
			pageIcon.setImageResource(R.drawable.page_book_icon);

			// Day takhreej and sharh icons come from the same conditions as in the night branch.
			if (pageTO.getTakhreejId() == 0)
				takhreej.setImageResource(R.drawable.page_takhreej_x_icon);
			else
				takhreej.setImageResource(R.drawable.page_takhreej_n_icon);

			if (sharhCount >= 1)
				sharh.setImageResource(R.drawable.page_sharh_n_icon);
			else
				sharh.setImageResource(R.drawable.page_sharh_x_icon);

			// Day tashkeel icon chosen from the current diacritic state.
			tashkeel_image.setImageResource(diacritic ? R.drawable.page_no_tashkeel_icon : R.drawable.page_tashkeel_icon);

			// Day footer and header colours.
			services.setBackgroundColor(Color.WHITE);
			verticalLine.setBackgroundColor(Color.parseColor("#2778BD"));
			book_textView.setTextColor(Color.parseColor("#2978BD"));
			tocItem_textView.setTextColor(Color.parseColor("#B0B0B0"));
		}
	}

	/**
	 * The id argument is not read; only onOff picks the icon. Because remark is static, this works
	 * without an instance and changes the newest PageActivity's view.
	 */
	public static void updateStatus(int id, boolean onOff) {

		if (onOff) {
			remark.setImageResource(R.drawable.foter_icon_3s);
		} else {
			remark.setImageResource(R.drawable.page_foter_icon_3);
		}

	}

	/**
	 * Counts the device as online whenever any active network info exists; it does not check
	 * whether that network has internet access.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null;
	}

	/**
	 * Shared between show_custom_chooser and its item listener, which reads the chosen ResolveInfo
	 * from it.
	 */
	AppAdapter adapter = null;

	/**
	 * Builds one row_sharing row per matching activity, showing the label and icon that
	 * PackageManager loads.
	 */
	class AppAdapter extends ArrayAdapter<ResolveInfo> {
		private PackageManager pm = null;

		AppAdapter(PackageManager pm, List<ResolveInfo> apps) {
			super(PageActivity.this, R.layout.row_sharing, apps);
			this.pm = pm;
		}

		/**
		 * Reuses convertView when the list hands one back, so only new rows are inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = newView(parent);
			}

			bindView(position, convertView);

			return (convertView);
		}

		private View newView(ViewGroup parent) {
			return (getLayoutInflater().inflate(R.layout.row_sharing, parent,
					false));
		}

		/**
		 * Label and icon are loaded from pm on every bind.
		 */
		private void bindView(int position, View row) {
			TextView label = (TextView) row.findViewById(R.id.label);

			label.setText(getItem(position).loadLabel(pm));

			ImageView icon = (ImageView) row.findViewById(R.id.icon);

			icon.setImageDrawable(getItem(position).loadIcon(pm));
		}
	}

	/**
	 * Receives the rendered HTML from the JavaScript that onPageFinished injects into webview.
	 */
	class LoadListener { 
		  @JavascriptInterface
		  public void processHTML(final String html) {
			  try{
				  printwebview.post(new Runnable() {
					    // JavascriptInterface methods are called on a WebView background thread,
					    // so the reload is posted to run on the UI thread.
					    public void run() {
					        // The header goes right after the opening body tag. For example, in
					        // "<html><head></head><body style='x'>t" bodyStart is 19, end is 34, and
					        // the header is inserted at 35. With no "<body", bodyStart is -1, indexOf
					        // then searches from 0, and the header lands after the first tag.
					        int bodyStart = html.indexOf("<body");
							// If the HTML has no ">" at all, end is -1, so the first substring is
							// empty and the header goes at the very start.
							int end = html.indexOf(">", bodyStart);
							
							// bookTO, bookToc and babToc are read when the Runnable runs, so the
							// header names whatever page they describe at that moment.
							String newHtml = html.substring(0, end+1) + "موسوعة الحديث الشريف - المكتبة الرقمية<br/>"+ bookTO.getName()+ "<br/>"+ bookToc.getName() +" - "+ babToc.getName()+ "<br/>"+ html.substring(end + 1, html.length());
							printwebview.loadDataWithBaseURL("file:///android_asset/", newHtml, "text/html", "UTF-8", "");
					    }
					});
			    
			  }catch(Exception e){
				  // Only failures while posting land here; the Runnable runs later on the UI
				  // thread, outside this try.
				  System.err.println(e.getMessage());
			  }

		  }
	}
	
	
}
