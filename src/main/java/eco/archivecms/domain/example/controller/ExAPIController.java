/*
 * Serves example API responses built from made-up hero data. One endpoint returns a single fixed
 * hero. The other builds a fresh list of random heroes on each request, sets up a Pagination for
 * the requested page, and returns only that page's slice together with the pagination data.
 */
package eco.archivecms.domain.example.controller;

import eco.archivecms.domain.example.model.HeroVo;
import eco.archivecms.global.commodel.Pagination;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.spring.annotation.ApiController;
import eco.archivecms.global.utils.object.EcoStringUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;

/**
 * API 요청 예시
 */
@Slf4j
@ApiController
public class ExAPIController {

    /**
     * Pool that randomCreate draws names from. Names repeat in it, so some are picked more often
     * than others.
     */
    static String[] randomName = new String[]{"Zorin", "Velko", "Tarun", "Jungmin", "Jungwoo", "Jungyeon", "Jungsoo",
            "Jungmin", "Jungwoo", "Jungyeon", "Jungsoo", "Jungmin", "Jungwoo", "Jungyeon", "Jungsoo", "Jungmin",
            "Jungwoo", "Jungyeon", "Jungsoo", "Jungmin", "Jungwoo", "Jungyeon", "Jungsoo", "Jungmin", "Jungwoo", "Jungyeon",
            "Jungsoo", "Jungmin", "Jungwoo", "Jungyeon", "Jungsoo", "Jungmin", "Jungwoo", "Jungyeon", "Jungsoo", "Jungmin",
            "Jungwoo", "Jungyeon", "Jungsoo", "Jungmin", "Jungwoo", "Jungyeon", "Jungsoo", "Jungmin", "Jungwoo", "Jungyeon",
            "Jungsoo", "Jungmin", "Jungwoo", "Jungyeon", "Jungsoo", "Jungmin", "Jungwoo", "Jungyeon", "Jungsoo", "Jungmin",
            "Jungwoo", "Jungyeon", "Jungsoo"};

    @GetMapping("/ex/hero")
    public RestResponse getMyHero() {
        // Fixed sample data, so this endpoint returns the same hero on every call.
        HeroVo hero = HeroVo.builder()
                .name("Zorin")
                .alias("Flash")
                .ability("Speed")
                .ability("Phasing")
                .build();

        RestResponseBody<HeroVo> body = RestResponseBody.<HeroVo>builder().result(hero).build();

        return new RestResponse(body);
    }

    @GetMapping("/ex/hero/page")
    public RestResponse getMyHeroPage(HttpServletRequest request) {
        String pageNo = request.getParameter("pageNo");
        int page;
        // A missing or non-numeric pageNo falls back to page 1, so "abc" and "" both show the
        // first page.
        if (EcoStringUtil.isEmpty(pageNo)) {
            page = 1;
        } else if (!EcoStringUtil.isNumeric(pageNo)) {
            page = 1;
        } else {
            page = Integer.parseInt(pageNo);
        }

        Pagination pagination = new Pagination();
        pagination.setCurrentPageNo(page);
        // The count passed here and the list size on the next line are both 2479. The pagination
        // data therefore matches the number of generated rows.
        pagination.setPageInfo(2479);

        // The list is regenerated on each request, so asking for the same page twice returns
        // different heroes.
        List<HeroVo> list = randomCreateList(2479);
        List<HeroVo> pageList = pagingList(list, pagination);
        RestResponseBody<List<HeroVo>> body = RestResponseBody.<List<HeroVo>>builder().result(pageList).pagination(pagination).build();

        return new RestResponse(body);
    }

    private static HeroVo randomCreate() {
        // Math.random() is in [0, 1), so after truncation the index runs from 0 to length − 1, and
        // the same name can be drawn many times.
        String name = randomName[(int) (Math.random() * randomName.length)];
        String alias = "Alias of " + name;
        String ability = "Ability of " + name;
        return HeroVo.builder().name(name).alias(alias).ability(ability).build();
    }

    private static List<HeroVo> randomCreateList(int size) {
        List<HeroVo> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(randomCreate());
        }
        return list;
    }

    private static List<HeroVo> pagingList(List<HeroVo> list, Pagination pagination) {
        // The slice runs from start to start + sizePerPage − 1 inclusive; for example, start 20
        // with size 10 covers indices 20 to 29.
        int start = pagination.getStartRowNum();
        int end = start + pagination.getSizePerPage() - 1;
        List<HeroVo> result = new ArrayList<>();

        for (int i = start; i <= end; i++) {
            // Indices past the end of the list are skipped, so the last page may be short and a
            // page beyond the data comes back empty.
            if (i < list.size()) {
                result.add(list.get(i));
            }
        }
        return result;
    }
}
