/*
 * One scored search hit that holds either a photo item or a product. Each constructor sets only
 * one of them, and hasPage and hasArticle report which one is set.
 */
package app.shell.search;

import app.core.PhotoItem;
import app.core.Product;

public class SearchResult {
  /**
   * Percentage value from SearchThread.countMatches, which keeps results ordered from highest to
   * lowest.
   */
  private int score;
  private PhotoItem page;
  private Product article;
  
  public SearchResult(PhotoItem page, int score) {
    this.page = page;
    this.score = score;
  }
  
  public SearchResult(Product article, int score) {
    this.article = article;
    this.score = score;
  }
  
  public boolean hasPage(){
    return page!=null;
  }
  
  public boolean hasArticle(){
    return article!=null;
  }
  
  public PhotoItem getPage() {
    return page;
  }
  
  public Product getArticle() {
    return article;
  }
  
  public int getScore() {
    return score;
  }
}
