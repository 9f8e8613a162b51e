/*
 * Page controller for the statistics screens. Each GET handler returns a view name under
 * thymeleaf/pages/statistics and adds no model data of its own. The /statistics entry point only
 * redirects, so the visit statistics page is where the section opens.
 */
package eco.archivecms.page;

import eco.archivecms.global.config.spring.annotation.PageController;

import lombok.extern.slf4j.Slf4j;

import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/** 
 * 통계 컨트롤러 (통계) 
 **/

@Slf4j
@PageController
public class StatisticsPageController {

  @GetMapping("/statistics")
  public String getStatisticsPage(Model model, RedirectAttributes redirectAttributes){

    if(redirectAttributes != null && redirectAttributes.getFlashAttributes().isEmpty()){
      for(String key : redirectAttributes.getFlashAttributes().keySet()){
        model.addAttribute(key, redirectAttributes.getFlashAttributes().get(key));
      }
    }

    return "redirect:/page/statistics/visit";
  }


  @GetMapping("/statistics/visit")
  public String getStatisticsVisitPage(){
    
    return "thymeleaf/pages/statistics/visit";
  }

  /**
   * The view name doesn't follow the path: by-page renders visitPage.
   */
  @GetMapping("/statistics/visit/by-page")
  public String getStatisticsVisitByPage(){
    

    return "thymeleaf/pages/statistics/visitPage";
  }
  
  
  @GetMapping("/statistics/contents")
  public String getStatisticsContentsPage(){
    

    return "thymeleaf/pages/statistics/contents";
  }
  
  /**
   * The contents by-type path renders the contentsType view.
   */
  @GetMapping("/statistics/contents/by-type")
  public String getStatisticsContentsByTypePage(){
    

    return "thymeleaf/pages/statistics/contentsType";
  }
  
  /**
   * Authority paths use athr views: the overview renders athr, and by-type renders athrList.
   */
  @GetMapping("/statistics/authority")
  public String getStatisticsContentsAuthorityPage(){
    

    return "thymeleaf/pages/statistics/athr";
  }
  
  @GetMapping("/statistics/authority/by-type")
  public String getStatisticsContentsAuthorityByCateGoryPage(){

    return "thymeleaf/pages/statistics/athrList";
  }


  /**
   * This handler serves the test view without redirecting or adding model data.
   */
  @GetMapping("/statistics/test")
  public String getStatisticsTestPage(){

    return "thymeleaf/pages/statistics/test";
  }
  
}
