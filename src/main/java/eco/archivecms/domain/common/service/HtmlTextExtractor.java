/*
 * Reduces an HTML body to plain text by removing script, style and comment blocks, then all tags,
 * then decoding entities and collapsing whitespace.
 */
package eco.archivecms.domain.common.service;

import org.springframework.stereotype.Component;
import org.springframework.web.util.HtmlUtils;

/**
 * HTML 본문에서 순수 텍스트 추출 (short_content)
 */
@Component
public class HtmlTextExtractor {

    public String cleanAndExtractText(String html) {
        if (html == null) {
            return "";
        }
        String text = html
                .replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " ")
                .replaceAll("(?s)<!--.*?-->", " ")
                .replaceAll("<[^>]*>", " ");
        // Decoding after tag removal keeps &lt;b&gt; as text.
        text = HtmlUtils.htmlUnescape(text).replace('\u00a0', ' ');
        return text.replaceAll("\\s+", " ").trim();
    }
}
