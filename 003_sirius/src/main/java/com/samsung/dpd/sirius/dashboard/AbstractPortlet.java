package com.samsung.dpd.sirius.dashboard;

/**
 * Prepare a default portlet for extension, <b>not thread safe</b>.<br/><br/><b>IMPORTANT:</b> The setState method, if present, must be the last
 * method be invoked, and only one time.
 * 
 */
public abstract class AbstractPortlet implements Portlet {

  private final String NAME;

  private final String TITLE_URL;

  private final String URL;

  private final String VIEW;

  private final String CONFIGURE_URL;

  private final String CONFIGURE_VIEW;

  private final String ICON;

  private final String IMAGE_URL;

  /**
   * Mutable, unlike the descriptive fields. It starts as "", so getState returns null only after
   * setState(null).
   */
  private String state;

  /**
   * Creates an abstract portlet.
   * 
   * @param url the portlet location
   * @param view the portlet view
   * @param name the displayed portlet name
   * @param titleUrl the title location
   * @param imageUrl the portlet placement image location
   * @param configureView the portlet configuration view
   * @param icon the portlet name icon location
   * @param configureUrl the portlet configuration location
   */
  public AbstractPortlet(String url, String view, String name, String titleUrl, String imageUrl, String configureView, String icon,
      String configureUrl) {
    this.URL = url;
    this.VIEW = view;
    this.NAME = name;
    this.TITLE_URL = titleUrl;
    this.IMAGE_URL = imageUrl;
    this.CONFIGURE_VIEW = configureView;
    this.ICON = icon;
    this.CONFIGURE_URL = configureUrl;

    this.state = "";
  }

  /**
   * Always available; final, so a subclass cannot hide a portlet through this method.
   */
  @Override
  public final boolean isAvailable() {
    return true;
  }

  @Override
  public final String getName() {
    return NAME;
  }

  @Override
  public final String getTitleUrl() {
    return TITLE_URL;
  }

  @Override
  public final String getUrl() {
    return URL;
  }

  @Override
  public final String getView() {
    return VIEW;
  }

  @Override
  public final String getConfigureUrl() {
    return CONFIGURE_URL;
  }

  @Override
  public final String getImageUrl() {
    return IMAGE_URL;
  }

  @Override
  public final String getConfigureView() {
    return CONFIGURE_VIEW;
  }

  @Override
  public final String getIcon() {
    return ICON;
  }

  /**
   * Not final, so subclasses may render state from their own data, as AbstractMapParamsPortlet
   * does.
   */
  @Override
  public String getState() {
    return state;
  }

  @Override
  public void setState(String strState) {
    this.state = strState;
  }

  /**
   * Built through getState, so the state shown is the subclass's rendering. The configure view is
   * not included.
   */
  @Override
  public final String toString() {
    return new StringBuffer().append("name: ").append(getName()).append(", titleUrl: ").append(getTitleUrl()).append(", url: ").append(getUrl())
        .append(", configureUrl: ").append(getConfigureUrl()).append(", icon: ").append(getIcon()).append(", imageUrl: ").append(getImageUrl()).append(", state: ").append(getState()).toString();
  }
}
