/*
 * Builds the pick lists and display text for automation trigger conditions. buildValueList and
 * fillOptionsWithFlag produce numeric choices per condition or device model, and
 * addOptionWithLabel keeps an OptionItem list and a parallel label list in step. The cron helpers
 * split and join "m h * * days" expressions, and parseCronLocalized turns one into HH:MM text plus
 * weekday names through formatCronTime and describeWeekdays.
 */
package app.ifttt.describe;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.common.base.context.AppContext;
import app.device.util2.FastClickHelper;

public class TriggerOptions {



  /**
   * Short weekday names indexed from Sunday at 0, matching cron day numbers; describeWeekdays
   * reads it modulo its length.
   */
  public static int[] weekdayShortResIds = {
      R.string.sunday_short, R.string.monday_short,
      R.string.tuesday_short, R.string.wednesday_short,
      R.string.thursday_short, R.string.friday_short,
      R.string.saturday_short,
  };

  /**
   * A numeric option with its display label; toString returns the label, so anything rendering the
   * item through toString shows the label.
   */
  public static class OptionItem {
    public String label;
    public int value;

    public OptionItem(int value, String label) {
      this.label = label;
      this.value = value;
    }

    public String getLabel() {
      return label;
    }

    public int getValue() {
      return value;
    }

    @Override
    public String toString() {
      return label;
    }
  }

  /**
   * Returns choice strings for condition op between min and max. A step of -1 picks a default (100
   * for power, 1 otherwise); any other step should be positive, since the integer loops advance
   * only by it. op must not be null, as it feeds a String switch.
   */
  public static List<String> buildValueList(final String op, int max, int min, int step) {
    List<String> vals = new ArrayList<String>();
    switch (op) {
      case "power_above":
      case "power_below":
      case "power_fail":
      case "power_rise":
      case "power_more_than_instant":
      case "power_less_than_instant":
      case "power_more_than":
      case "power_less_than":
        // Trace with min 50, max 300, step -1: step becomes 100, the list starts 50, then 150 is
        // cut down to 100, followed by 200 and 300.
        step = step == -1? 100: step;
        while (min <= max) {
          if (step < min && min % step != 0) {
            // values above the step are aligned down to a multiple of the step
            min = min - min % step;
          }
          vals.add(String.valueOf(min));
          min += step;
        }
        break;
      case "motion_illumination_below":
        // This list is fixed at 1, 10, 20, 30, 40, then multiples of 50 up to max; min and step
        // are not used.
        vals.add("1");
        for (int i = 10; i < 50; i += 10) {
          vals.add(String.valueOf(i));
        }
        for (int i = 50; i <= max; i += 50) {
          vals.add(String.valueOf(i));
        }
        break;
      case "motion_illumination_higher":
        // With min 20 and max 150 this gives 20, 30, 40, 50, 100, 150; a min of 50 or more skips
        // the tens.
        for (int i = min; i < 50; i += 10) {
          vals.add(String.valueOf(i));
        }
        for (int i = 50; i <= max; i += 50) {
          vals.add(String.valueOf(i));
        }
        break;
      case "voc_less_than":
      case "voc_less_than_instant":
      case "voc_more_than":
      case "voc_more_than_instant":
        // String.valueOf on a double always writes a decimal point, so whole values appear as 1.0
        // rather than 1.
        for (double i = FastClickHelper.floorToTenth(FastClickHelper.toDouble(min)); i <= FastClickHelper.toDouble(max); i = FastClickHelper.addStep(i, 0.1)) {
          vals.add(String.valueOf(i));
        }
        break;
      case "voclevel_more_than":
      case "voclevel_less_than":
        step = step == -1? 1: step;
        for (int i = min; i <= max; i += step) {
          vals.add(String.valueOf(i));
        }
        break;
      default:
        step = step == -1? 1: step;
        // Every other op counts down from max, so max 5, min 1, step 2 gives 5, 3, 1.
        for (int i = max; i >= min; i -= step) {
          vals.add(String.valueOf(i));
        }
        break;
    }
    return vals;
  }

  /**
   * Puts weekdays first, giving "weekdays * * time", the opposite order to buildCronExpression; a
   * null or empty part returns an empty string.
   */
  public static String buildCronExpressionReversed(String time, String weekdays) {

    if (TextUtils.isEmpty(time) || TextUtils.isEmpty(weekdays))
      return "";
    return String.format("%s * * %s", weekdays, time);
  }

  /**
   * Formats "m h" as two-digit hour:minute, e.g. "5 8" becomes 08:05. The pattern tolerates
   * trailing spaces and split drops the trailing empty pieces; other shapes return an empty
   * string. cron must not be null.
   */
  public static String formatCronTime(String cron) {
    // cron m h
    String rex = "\\d+ \\d+ *";
    if (!cron.matches(rex)) {
      return "";
    }
    String[] vals = cron.split(" ");
    return String.format(Locale.getDefault(), "%02d:%02d", Integer.parseInt(vals[1]), Integer.parseInt(vals[0]));
  }

  /**
   * Splits "m h * * days" into raw parts, e.g. "5 8 * * 1,2,3" gives ("5 8", "1,2,3"); blank or
   * non-matching input gives two empty strings.
   */
  public static Pair<String, String> parseCronRaw(String cron) {
    if (TextUtils.isEmpty(cron)) return new Pair<>("", "");
    // cron   m h * * 1,2,3
    // group1 ^(\d+ \d+ \* \* [\d,]*)$
    String rex = "\\d+ \\d+ \\* \\* [\\d,]*";
    if (!cron.matches(rex)) {

      return new Pair<>("", "");
    }
    // The weekday list follows the last space; trim removes that space, and an empty list comes
    // back as an empty string.
    int lastStarIndex = cron.lastIndexOf(' ');
    String weekdayStr = cron.substring(lastStarIndex);
    // Cutting one character before the first star drops the space between the hour and the stars.
    String timeStr = cron.substring(0, cron.indexOf('*') - 1);
    return new Pair<>(timeStr, weekdayStr.trim());
  }

  public static void fillOptions(Context context, List<String> allValues, List<OptionItem> allOptions, TriggerEntity triggerEntity) {
    fillOptionsWithFlag(context, allValues, allOptions, triggerEntity, false);
  }

  /**
   * Appends choices to allOptions and their labels to allValues, keeping existing entries. Only
   * the fixed ladder for a null entity or the three listed models honours isNeedLabel; the other
   * branches add plain numbers.
   */
  public static void fillOptionsWithFlag(Context context, List<String> allValues, List<OptionItem> allOptions, TriggerEntity triggerEntity, boolean isNeedLabel) {
    if (triggerEntity == null ||
        "lumi.sen_ill.agl01".equals(triggerEntity.getSubjectModel()) ||
        "lumi.sen_ill.eicn01".equals(triggerEntity.getSubjectModel()) ||
        "lumi.sen_ill.akr01".equals(triggerEntity.getSubjectModel())) {

      // The ladder holds 71 values: 1 to 50, 60 to 100 by tens, 200 to 1000 by hundreds, then 2000
      // up to 80000.
      for (int i = 1; i <= 50; i++) {
        addOptionWithLabel(context, i, allValues, allOptions, isNeedLabel);
      }
      for (int i = 60; i <= 100; i += 10) {
        addOptionWithLabel(context, i, allValues, allOptions, isNeedLabel);
      }

      for (int i = 200; i <= 1000; i += 100) {
        addOptionWithLabel(context, i, allValues, allOptions, isNeedLabel);
      }
      addOptionWithLabel(context, 2000, allValues, allOptions, isNeedLabel);
      addOptionWithLabel(context, 4000, allValues, allOptions, isNeedLabel);
      addOptionWithLabel(context, 8000, allValues, allOptions, isNeedLabel);

      addOptionWithLabel(context, 10000, allValues, allOptions, isNeedLabel);
      addOptionWithLabel(context, 20000, allValues, allOptions, isNeedLabel);
      addOptionWithLabel(context, 40000, allValues, allOptions, isNeedLabel);
      addOptionWithLabel(context, 80000, allValues, allOptions, isNeedLabel);
      return;
    }

    // gateways: every integer from min to max
    if (triggerEntity != null &&
        ("lumi.gateway.aeu01".equals(triggerEntity.getSubjectModel()) ||
            "lumi.gateway.acn01".equals(triggerEntity.getSubjectModel()) ||
            "lumi.gateway.acn02".equals(triggerEntity.getSubjectModel()))) {
      // getParams() must hold at least one entry; its min and max are parsed and truncated to int.
      TriggerParams param = triggerEntity.getParams().get(0);
      int min = (int) FastClickHelper.parseNumber(param.getMinValue());
      int max = (int) FastClickHelper.parseNumber(param.getMaxValue());
      for (int i = min; i <= max; ++i) {
        addOption(context, i, allValues, allOptions);
      }
    } else {
      // others: steps of 10 below 50, then steps of 50, kept within min and max
      TriggerParams param = triggerEntity.getParams().get(0);
      int min = (int) FastClickHelper.parseNumber(param.getMinValue());
      int max = (int) FastClickHelper.parseNumber(param.getMaxValue());
      // With min 20 and max 120, this loop adds 20, 30, 40 and the next adds 50 and 100.
      for (int i = min; i < 50; i += 10) {
        if (i < min || i > max) {
          continue;
        }
        addOption(context, i, allValues, allOptions);
      }

      for (int i = 50; i <= max; i += 50) {
        // Drops multiples of 50 below min, so min 120 with max 300 leaves 150, 200, 250, 300.
        if (i < min || i > max) {
          continue;
        }
        addOption(context, i, allValues, allOptions);
      }
    }


  }

  public static void addOption(Context context, int value, List<String> allValues, List<OptionItem> allOptions) {
    addOptionWithLabel(context, value, allValues, allOptions, false);
  }

  /**
   * The label is copied from the new item, so the two lists grow together and share indexes.
   */
  public static void addOptionWithLabel(Context context, int value, List<String> allValues, List<OptionItem> allOptions, boolean isNeedLabel) {
    allOptions.add(new OptionItem(value, formatValueLabel(context, value, isNeedLabel)));
    allValues.add(allOptions.get(allOptions.size() - 1).getLabel());
  }

  public static String formatValue(Context context, int intOptVal) {
    return formatValueLabel(context, intOptVal, false);
  }

  /**
   * Bare number when context is null or isNeedLabel is false; otherwise the listed levels get the
   * number followed by a localized level string.
   */
  public static String formatValueLabel(Context context, int intOptVal, boolean isNeedLabel) {
    if (context == null || !isNeedLabel) {
      return "" + intOptVal;
    }
    switch (intOptVal) {
      case 1:
        return intOptVal + context.getString(R.string.ifttt_illumation_level_1);
      case 10:
        return intOptVal + context.getString(R.string.ifttt_illumation_level_10);
      case 20:
        return intOptVal + context.getString(R.string.ifttt_illumation_level_20);
      case 30:
        return intOptVal + context.getString(R.string.ifttt_illumation_level_30);
      case 50:
        return intOptVal + context.getString(R.string.ifttt_illumation_level_50);
      case 80:
        return intOptVal + context.getString(R.string.ifttt_illumation_level_80);
      case 100:
        return intOptVal + context.getString(R.string.ifttt_illumation_level_100);
      case 400:
        return intOptVal + context.getString(R.string.ifttt_illumation_level_400);
      case 500:
        return intOptVal + context.getString(R.string.ifttt_illumation_level_500);
      case 1000:
        return intOptVal + context.getString(R.string.ifttt_illumation_level_1000);
      case 100000:
        return intOptVal + context.getString(R.string.ifttt_illumation_level_100000);
      default:
        return "" + intOptVal;
    }

  }

  /**
   * Returns the first matching position, or 0 when none matches or the list is empty, so a missing
   * value selects the first item.
   */
  public static int indexOfValue(List<OptionItem> allOptions, int value) {
    for (OptionItem op: allOptions) {
      if (op.value == value) {
        return allOptions.indexOf(op);
      }
    }
    return 0;
  }

  /**
   * E.g. "5 8 * * 1,2,3" yields 08:05 and the short names for days 1, 2, 3 separated by spaces;
   * weekday text uses AppContext.get().
   */
  public static Pair<String, String> parseCronLocalized(String cron) {
    Pair<String, String> ret = new Pair<>("", "");
    if (TextUtils.isEmpty(cron)) return ret;

    // cron   m h * * 1,2,3
    // group1 ^(\d+ \d+ \* \* [\d,]*)$
    String rex = "\\d+ \\d+ \\* \\* [\\d,]*";
    if (!cron.matches(rex)) {

      return ret;
    }
    int lastStarIndex = cron.lastIndexOf(' ');
    String weekdayStr = cron.substring(lastStarIndex);
    // Unlike parseCronRaw, this slice keeps its trailing space, which formatCronTime's pattern
    // tolerates.
    String timeStr = cron.substring(0, cron.indexOf('*'));
    return new Pair<String, String>(formatCronTime(timeStr), describeWeekdays(AppContext.get(), weekdayStr.trim()));
  }

  /**
   * 构造时间+工作日
   *
   * @param time 时间，格式 "m h"
   * @param weekdays 工作日，例如 1,2,3
   * @return cron表达式，例如 m h * * 1,2,3
   */
  public static String buildCronExpression(String time, String weekdays) {

    // A null or empty part returns an empty string instead of a partial expression.
    if (TextUtils.isEmpty(time) || TextUtils.isEmpty(weekdays))
      return "";
    return String.format("%s * * %s", time, weekdays);
  }
  /**
   *
   * @param weekdays 工作日，例如 1,2,3
   * @return 工作日的显示文本
   */
  public static String describeWeekdays(Context context, String weekdays) {

    String uiText = "";
    if (TextUtils.isEmpty(weekdays))
      return uiText;
    Resources r = context.getResources();
    String[] vals = weekdays.split(",");
    // Only these exact strings get named labels, so "6,0" reads as the weekend while "0,6" falls
    // through to short names.
    if ("6,0".equals(weekdays)) {
      uiText = r.getString(R.string.weekend);
    } else if ("1,2,3,4,5".equals(weekdays)) {
      uiText = context.getString(R.string.workday);
    } else if ("1,2,3,4,5,6,0".equals(weekdays) || "0,1,2,3,4,5,6".equals(weekdays)) {
      uiText = context.getString(R.string.everyday);
    } else if ("8".equals(weekdays)) {
      uiText = context.getString(R.string.legal_work_day);
    } else if ("7".equals(weekdays)) {
      uiText = context.getString(R.string.legal_holiday);
    } else {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < vals.length; i++) {
        // Any piece that is not all digits makes the whole result empty.
        if (!TextUtils.isDigitsOnly(vals[i]))
          return "";

        int ind = Integer.parseInt(vals[i]);
        // The index wraps modulo 7, so "1,7" shows Monday then Sunday.
        int strResId = weekdayShortResIds[ind % weekdayShortResIds.length];
        sb.append(context.getResources().getString(strResId));
        if (i < vals.length - 1)
          sb.append(" ");
      }
      uiText = sb.toString();
    }
    return uiText;
  }

}
