/*
 * Serves two read-only dashboard endpoints, each asking ContentsItemService for a list of item
 * summaries and returning it as the result of a RestResponseBody, with no request parameters,
 * paging or state of its own.
 */
package eco.archivecms.domain.contents.controller;

import eco.archivecms.domain.contents.model.item.response.ItemSummaryResponse;
import eco.archivecms.domain.contents.service.ContentsItemService;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.spring.annotation.ApiController;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;

@ApiController
@Slf4j
@RequiredArgsConstructor
public class SummaryContentsController {

    private final ContentsItemService contentsItemService;

    /**
     * 인기 콘텐츠 목록 반환
     * @return 콘텐츠 정보 목록
     */
    @GetMapping("/contents/items/summary/popular")
    public RestResponse getPopularItems() {
        List<ItemSummaryResponse> items = contentsItemService.getDashboardPopularContentsList();

        // Only the result is set on the body; no pagination, code or message is added here.
        RestResponseBody<List<ItemSummaryResponse>> body = RestResponseBody.<List<ItemSummaryResponse>>builder()
                .result(items)
                .build();

        return new RestResponse(body);
    }

    /**
     * 최신 콘텐츠 목록 반환
     * @return 콘텐츠 정보 목록
     */
    @GetMapping("/contents/items/summary/recent")
    public RestResponse getRecentItems() {
        // The same response shape as the popular endpoint, filled from the service's
        // latest-contents list.
        List<ItemSummaryResponse> items = contentsItemService.getDashboardLatestContentsList();

        RestResponseBody<List<ItemSummaryResponse>> body = RestResponseBody.<List<ItemSummaryResponse>>builder()
                .result(items)
                .build();

        return new RestResponse(body);
    }

}
