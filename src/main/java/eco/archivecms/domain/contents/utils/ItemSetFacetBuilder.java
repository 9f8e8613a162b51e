/*
 * Turns an item's parent rows into display forms: a breadcrumb string of collection, series and
 * file names, and a three-level tree of nodes typed "C", "S" and "F". buildTree groups rows by
 * code in two insertion-ordered maps. Each new series is attached under its collection, and each
 * row's file is attached under its series.
 */
package eco.archivecms.domain.contents.utils;

import eco.archivecms.domain.contents.model.item.response.ItemParentResponse;
import eco.archivecms.domain.contents.model.item.response.ItemSetFacetResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 아이템 상위계층(컬렉션 > 시리즈 > 파일) 표시 및 트리 구성
 */
public class ItemSetFacetBuilder {

    /** 예: "컬렉션명 > 시리즈명 > 파일명" (빈 단계는 생략) */
    public String getNaviNameKor(ItemParentResponse parent) {
        // Null and blank names are dropped before joining, so (A, null, C) gives "A > C" and never
        // "A >  > C".
        return Stream.of(parent.getArchiveCollectionName(), parent.getArchiveSeriesName(), parent.getArchiveFileName())
                .filter(Objects::nonNull)
                .filter(name -> !name.isBlank())
                .collect(Collectors.joining(" > "));
    }

    /** 파일 단위 행 목록을 컬렉션 > 시리즈 > 파일 트리로 (입력 순서 유지) */
    public List<ItemSetFacetResponse> buildTree(List<ItemParentResponse> rows) {
        Map<String, ItemSetFacetResponse> collections = new LinkedHashMap<>();
        Map<String, ItemSetFacetResponse> series = new LinkedHashMap<>();

        for (ItemParentResponse row : rows) {
            // Collections are keyed by code only, so when rows share a collection code with
            // different names, the first name seen is kept.
            ItemSetFacetResponse collection = collections.computeIfAbsent(row.getArchiveCollectionCode(),
                    code -> new ItemSetFacetResponse(code, row.getArchiveCollectionName(), "C"));
            // One series map serves all collections, so a series node is attached only under the
            // collection of the first row that carries its code.
            ItemSetFacetResponse serie = series.computeIfAbsent(row.getArchiveSeriesCode(), code -> {
                ItemSetFacetResponse node = new ItemSetFacetResponse(code, row.getArchiveSeriesName(), "S");
                collection.getChildren().add(node);
                return node;
            });
            // Every row adds one file node with no de-duplication. Rows (C1,S1,F1), (C1,S1,F2) and
            // (C1,S2,F3) give C1 → S1[F1,F2], S2[F3].
            serie.getChildren().add(new ItemSetFacetResponse(row.getArchiveIdentifyCode(), row.getArchiveFileName(), "F"));
        }
        // Only the collection roots are returned; series and files are reached through each node's
        // children.
        return new ArrayList<>(collections.values());
    }
}
