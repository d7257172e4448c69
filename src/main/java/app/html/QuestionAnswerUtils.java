/*
 * Reads a question's chosen options in item order and joins their prefixes into comma-separated
 * text. That text is used for display and written into replay.
 */
package app.html;

import com.galbevio.kbdao.data.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目作答内容的读取与格式化
 */
public class QuestionAnswerUtils {

    /**
     * 已选选项的前缀，按选项顺序
     */
    public static List<String> getChosenPrefixes(Question question) {
        List<String> prefixes = new ArrayList<>();
        // When items is null the list is empty, so joining yields "" and fillReplay writes "".
        if (question.items != null) {
            for (Question.ItemsDTO item : question.items) {
                if (item.isChoose) {
                    prefixes.add(item.prefix);
                }
            }
        }
        return prefixes;
    }

    /**
     * 已选选项的前缀，与 correct 同格式，如 "A,C"；未选时为 ""
     */
    public static String joinChosenPrefixes(Question question) {
        StringBuilder sb = new StringBuilder();
        for (String prefix : getChosenPrefixes(question)) {
            // A comma goes before every prefix except the first; for example, choosing A and C
            // gives "A,C".
            sb.append(sb.length() == 0 ? "" : ",").append(prefix);
        }
        return sb.toString();
    }

    /**
     * 显示的作答：未确认作答为 ""，标记不确定为 "不确定"，否则为所选前缀
     */
    public static String getReplyDisplay(Question question) {
        if (!question.isConfirmReply) {
            return "";
        }
        // An unconfirmed question shows "" even if options are chosen. Once confirmed, a
        // nosureFlag of 1 takes precedence over any chosen options.
        return question.nosureFlag == 1 ? "不确定" : joinChosenPrefixes(question);
    }

    /**
     * 把所选前缀写入 replay
     */
    public static void fillReplay(Question question) {
        // Overwrites replay whatever it held, without looking at confirmation or the unsure flag.
        question.replay = joinChosenPrefixes(question);
    }
}
