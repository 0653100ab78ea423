/*
 * Browses a book's table of contents up to three levels deep, one activity instance per level.
 * Each instance reads levelId, bookId, parentId and the level names from its intent, then lists
 * the children of parentId. It also chooses the row layout and the title text by level. Tapping a
 * non-leaf entry at level 1 or 2 opens another TOCActivity one level deeper, carrying the names
 * along. A leaf, or any entry at level 3, opens PageActivity with that entry's page range. The
 * header buttons open the search form, search this book's contents, clear the word field or close
 * the screen.
 */
package net.lornevia.hadith;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.lornevia.hadith.transferobject.TocTO;

public class TOCActivity extends CommonActivity {

	TextView tv1;
	ImageButton search_button;
	ImageButton clearSearchWord;
	EditText searchWord;
	private ListView mDrawerList;
	Button right_button;
	Button left_button;
	Button new_btn;
	int levelId;
	int bookId;
	int menuSelectedId;
	/**
	 * These are static, so every TOCActivity instance shares them. Each onCreate reassigns them
	 * from its own intent, and the click handlers read whatever values they hold at tap time.
	 */
	static String supperBook = "";
	static String book = "";
	static String tocItem = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
		stub.setLayoutResource(R.layout.activity_toc);

		// The content layout is inflated into the stub after super.onCreate, so the findViewById
		// calls below only work after inflate().
		stub.inflate();


		left_button = (Button)findViewById(R.id.left_buton);		     
		right_button = (Button)findViewById(R.id.right_buton);
		mDrawerList = (ListView)findViewById(R.id.toc_list);
		clearSearchWord = (ImageButton)findViewById(R.id.clear_searchword);
		searchWord = (EditText)findViewById(R.id.searchWord);
		searchWord.setSelection(0); 
		searchWord.setCursorVisible(true);
		search_button = (ImageButton)findViewById(R.id.search_buton);
		TextView title_textView = (TextView)findViewById(R.id.title);

		// Without extras the screen opens at level 1; bookId defaults to 0 and parentId to 1.
		if (getIntent().getExtras()!=null){
			levelId = getIntent().getExtras().getInt("levelId",1);
		}else{
			levelId = 1;		
		}

		bookId = getIntent().getIntExtra("bookId",0);
		int parentId = getIntent().getIntExtra("parentId",1);

		SQLiteRepository sqliterepository = new SQLiteRepository(this.getApplicationContext());	


		// The children of parentId within bookId, listed synchronously on the main thread.
		ArrayList tocList = (ArrayList) sqliterepository.listTOC(bookId,parentId);

		supperBook = getIntent().getStringExtra("supperBook");
		book = getIntent().getStringExtra("book");
		tocItem =  getIntent().getStringExtra("tocItem");
		String title = null;
		CommonAdapter adapter = null;
		// A levelId outside 1 to 3 leaves title and adapter null, so the list shows nothing.
		if (levelId==1){
			title = supperBook;
			adapter = new CommonAdapter(this.getBaseContext(),R.layout.list_toc_item_1,tocList);
		} else if (levelId==2){
			title = book;
			adapter = new CommonAdapter(this.getBaseContext(),R.layout.list_toc_item_2,tocList);
		}else if(levelId==3){
			title = tocItem;
			adapter = new CommonAdapter(this.getBaseContext(),R.layout.list_toc_item_3,tocList);
		}

		// Titles of 20 characters or more are cut to their first 20, followed by "...". For
		// example, a 25-character title shows 20 characters and "...", and so does a title of
		// exactly 20.
		if (title != null && title.length()>=20)
			title_textView.setText(title.substring(0,20) + "...");
		else
			title_textView.setText(title);




		mDrawerList.setAdapter(adapter);


		mDrawerList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position,
					long id) {
				Intent i;
				// isLeaf decides between going one level deeper and opening the page. At level 3
				// every entry goes to the page.
				if ((levelId==1) && (!((TocTO)parent.getAdapter().getItem(position)).isLeaf())){					
					i = new Intent(TOCActivity.this,TOCActivity.class);
					i.putExtra("levelId", levelId+1);					
					i.putExtra("supperBook", supperBook);					
					// The row view is cast to TextView, so the root of each list_toc_item layout
					// must be a TextView. Its text becomes the next level's title.
					i.putExtra("book", ((TextView)view).getText());
				
				}else if ((levelId==2) && (!((TocTO)parent.getAdapter().getItem(position)).isLeaf())){					
					i = new Intent(TOCActivity.this,TOCActivity.class);
					i.putExtra("levelId", levelId+1);					
					i.putExtra("supperBook", supperBook);
					i.putExtra("book", book);
					i.putExtra("tocItem", ((TextView)view).getText());
				}
				
				else {
					i = new Intent(TOCActivity.this,PageActivity.class);
					i.putExtra("levelId", levelId+1);
					i.putExtra("title", getIntent().getStringExtra("title"));   
					i.putExtra("supperBook", supperBook);
					i.putExtra("book", book);
					i.putExtra("tocItem", tocItem);
				}


				// Set for every branch: the tapped entry's id becomes the parentId whose children
				// the next TOCActivity lists. Its pageIdFrom is sent both as pageId and as
				// pageIdFrom.
				i.putExtra("parentId", ((TocTO)parent.getAdapter().getItem(position)).getId());
				i.putExtra("bookId", ((TocTO)parent.getAdapter().getItem(position)).getBookId());
				i.putExtra("pageId", ((TocTO)parent.getAdapter().getItem(position)).getPageIdFrom());

				i.putExtra("pageIdFrom", ((TocTO)parent.getAdapter().getItem(position)).getPageIdFrom());
				i.putExtra("pageIdTo", ((TocTO)parent.getAdapter().getItem(position)).getPageIdTo());

				startActivity(i);	
			}


		});


		left_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {  
				Intent i = new Intent(TOCActivity.this,SearchFormActivity.class);
				startActivity(i);

			}
		});


		right_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		clearSearchWord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Only empties the field; no search is started.
				searchWord.setText("", TextView.BufferType.EDITABLE);		
			}
		});

		search_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TOCActivity.this,TocSearchHitsActivity.class); 				        
				// Sends the field's current text as a CharSequence, together with the bookId this
				// screen was opened with.
				i.putExtra("searchW", searchWord.getText());
				i.putExtra("bookId", bookId);

				startActivity(i);
			}
		});



	}





}
