package eco.archivecms.global.type;

public enum YesOrNo {
  Y,
  N;

  /** null when the value is neither Y nor N. */
  public static YesOrNo find(String value) {
    for (YesOrNo yesOrNo : values()) {
      if (yesOrNo.name().equals(value)) {
        return yesOrNo;
      }
    }
    return null;
  }
}
