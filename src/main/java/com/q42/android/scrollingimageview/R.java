package com.q42.android.scrollingimageview;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int initialState = 2130968962;
    public static final int randomness = 2130969138;
    public static final int sceneLength = 2130969146;
    public static final int speed = 2130969174;
    public static final int src = 2130969179;

    private attr() {
    }
  }

  public static final class id {
    public static final int started = 2131296583;
    public static final int stopped = 2131296585;

    private id() {
    }
  }

  public static final class styleable {
    public static final int[] ParallaxView;
    public static final int ParallaxView_initialState;
    public static final int ParallaxView_randomness;
    public static final int ParallaxView_sceneLength;
    public static final int ParallaxView_speed;
    public static final int ParallaxView_src;

    private styleable() {
    }

    static {
      ParallaxView_initialState = 0;
      ParallaxView_randomness = 1;
      ParallaxView_sceneLength = 2;
      ParallaxView_speed = 3;
      ParallaxView_src = 4;
		ParallaxView = new int[] { attr.initialState, attr.randomness, attr.sceneLength, attr.speed, attr.src };
    }
  }
}
