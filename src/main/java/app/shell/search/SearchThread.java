/*
 * Searches a session's albums for the added terms on a separate thread. It checks each product's
 * info fields and, when enabled, each photo's name, comment and index. Setters and addTerm need to
 * be called before start, because run reads their state. countMatches reports whether every term
 * occurred and gives a hit percentage, and matchMode decides which items become results. Hits are
 * inserted in descending score order, and the listener hears about each insert and then about
 * completion.
 */
package app.shell.search;

import java.util.Enumeration;
import java.util.Vector;

import app.core.Photo;
import app.core.PhotoItem;
import app.core.Product;
import app.core.ImageSource;
import app.core.Session;
import app.support.StringTokens;

public class SearchThread extends Thread {
  private boolean searchPages = true;
  private boolean searchArticles = true;
  private Vector terms;
  /**
   * 1 keeps only items where every term occurred, 2 (the default) keeps any item with a hit, and
   * other values add no results.
   */
  private int matchMode = 2;
  private Session tree;
  private SearchListener listener;
  /**
   * getResults hands out this live Vector, so callers see it grow while the thread runs.
   */
  private Vector results;

  public SearchThread(Session tree, SearchListener listener) {
    super("Search");
    this.tree = tree;
    this.listener = listener;
    this.results = new Vector();
  }

  public Vector getResults() {
    return results;
  }

  public void setMatchMode(int matchMode) {
    this.matchMode = matchMode;
  }

  public void setSearchPages(boolean b) {
    this.searchPages = b;
  }

  public void setSearchArticles(boolean b) {
    this.searchArticles = b;
  }

  /**
   * terms stays null until the first call. With no terms, run still walks every album and photo
   * but adds nothing.
   */
  public void addTerm(String s) {
    if (terms == null) {
      terms = new Vector();
    }
    terms.addElement(s);
  }

  public void run() {
    // Each product is matched as an article before its photos are matched.
    Enumeration products = this.tree.getAlbums();
    while (products.hasMoreElements()) {
      Product product = (Product) products.nextElement();
      if (searchArticles) {
        matchArticle(product);
      }
      if (searchPages) {
        Enumeration photos = product.getPhotos();
        while (photos.hasMoreElements()) {
          PhotoItem photo = (PhotoItem) photos.nextElement();
          matchPage(photo);
        }
      }
    }
    // Listener exceptions are swallowed so they never escape run.
    if (listener != null) {
      try {
        listener.onSearchFinished(this);
      }
      catch (Throwable th) {
        //ignore
      }
    }
  }

  private void matchArticle(Product product) {
    Photo article = product.getInfo();
    if (terms != null && terms.size() > 0) {
      Vector fields = new Vector();
      fields.addElement(article.getName());
      fields.addElement(article.getComment());
      fields.addElement(article.getTheme());
      fields.addElement(article.getOwnerName());
      fields.addElement(article.getPlace());
      fields.addElement(article.getComment());
      // The soundtrack name is searched only when a soundtrack is set.
      ImageSource metadata = article.getSoundtrack();
      if (metadata != null) {
        fields.addElement(metadata.getName());
      }
      fields.addElement(article.getWebspaceId());
      int [] stat = new int[2];
      countMatches(fields, this.terms, stat);
      switch (this.matchMode) {
        case 1:
          // stat[0] == 1 means every term occurred at least once somewhere in these fields.
          if (stat[0] == 1 && stat[1] > 0) {
            addArticleResult(product, stat[1]);
          }
          break;
        case 2:
          if (stat[1] > 0) {
            addArticleResult(product, stat[1]);
          }
          break;
      }
    }
  }

  private void matchPage(PhotoItem photo) {
    if (terms != null && terms.size() > 0) {
      Vector fields = new Vector();
      fields.addElement(photo.getName());
      fields.addElement(photo.getComment());
      // The index is matched as decimal text, so the term "12" also matches index 112.
      fields.addElement(Integer.toString(photo.getIndex()));
      int [] stat = new int[2];
      countMatches(fields, terms, stat);
      switch (this.matchMode) {
        case 1:
          if (stat[0] == 1 && stat[1] > 0) {
            addPageResult(photo, stat[1]);
          }
          break;
        case 2:
          if (stat[1] > 0) {
            addPageResult(photo, stat[1]);
          }
          break;
      }
    }
  }

  // hits[0] is 1 when every term occurred, else 2; hits[1] is the hit count as a percentage of all words
  private void countMatches(Vector fields, Vector matches, int [] hits) {
    // One flag per term, set once that term appears in any field.
    boolean [] matched = new boolean[matches.size()];
    int count = 0;
    int cnt = 0;
    // count adds up the words of all fields as split on spaces, and cnt adds up every occurrence
    // of every term.
    for (int i = 0; i < fields.size(); i++) {
      String text = fields.elementAt(i).toString().toLowerCase();
      count += StringTokens.split(text, ' ').size();
      for (int c = 0; c < matches.size(); c++) {
        String word = matches.elementAt(c).toString().toLowerCase();
        // Matching is a case-insensitive substring search. Searching again from pos + 1 counts
        // overlapping occurrences: "aa" in "aaa" is found at 0 and 1, giving 2.
        int pos = text.indexOf(word, 0);
        while (pos >= 0) {
          matched[c] = true;
          pos = text.indexOf(word, pos + 1);
          cnt++;
        }
      }
    }
    int score = 0;
    for (int i = 0; i < matched.length; i++) {
      if (matched[i])
        score++;
    }
    if (score == matches.size()) {
      hits[0] = 1;
    } else {
      hits[0] = 2;
    }
    if (count > 0) {
      // For example, 3 occurrences across fields totalling 12 words gives 25. The value can go
      // above 100: "a" in the one-word "banana" occurs 3 times, giving 300.
      hits[1] = (cnt * 100) / count;
    } else {
      hits[1] = 0;
    }
  }

  private void addArticleResult(Product product, int score) {
    // Inserts before the first result with a lower score, so results stay in descending order and
    // equal scores keep their arrival order.
    for (int i = 0; i < this.results.size(); i++) {
      SearchResult result = (SearchResult) results.elementAt(i);
      if (result.getScore() < score) {
        this.results.insertElementAt(new SearchResult(product, score), i);
        notifyListener();
        return;
      }
    }
    this.results.addElement(new SearchResult(product, score));
    notifyListener();
  }

  private void addPageResult(PhotoItem photo, int score) {
    for (int i = 0; i < this.results.size(); i++) {
      SearchResult result = (SearchResult) results.elementAt(i);
      // Uses the same ordered insertion as addArticleResult, applied to photo hits.
      if (result.getScore() < score) {
        this.results.insertElementAt(new SearchResult(photo, score), i);
        notifyListener();
        return;
      }
    }
    this.results.addElement(new SearchResult(photo, score));
    notifyListener();
  }

  /**
   * Runs on the search thread after every insertion, and listener exceptions are discarded.
   */
  private void notifyListener() {
    try {
      if (listener != null) {
        listener.onSearchUpdated(this);
      }
    }
    catch (Throwable th) {
      //ignore
    }
  }
}
