/*
 * Serves the content management screens: item and item-set lists, detail, add and edit pages, plus
 * the authority and trash pages, mostly by returning a Thymeleaf view name. Only the item detail
 * and item add pages fill the model. The detail page cleans the path code and confirms through
 * ContentsItemService that the item exists. It then loads the item's base and extra details and
 * pulls code lists from CommonAPIService. Both pages build the same resource-type field list by
 * pairing each fetched resource type with its ResourceType definition.
 */
package eco.archivecms.page;

import eco.archivecms.domain.common.model.response.CodeRespDto;
import eco.archivecms.domain.common.model.response.ResourceFiledInfoRespDto;
import eco.archivecms.domain.common.model.response.ResourceTypeRespDto;
import eco.archivecms.domain.common.service.CommonAPIService;
import eco.archivecms.domain.common.type.CommCodeMajorType;
import eco.archivecms.domain.contents.model.item.response.ItemDetailResponse;
import eco.archivecms.domain.contents.model.item.response.ItemResponse;
import eco.archivecms.domain.contents.service.ContentsItemService;
import eco.archivecms.domain.contents.type.ResourceType;
import eco.archivecms.global.config.spring.annotation.PageController;
import eco.archivecms.global.exception.CustomNotfoundException;
import eco.archivecms.global.utils.object.EcoStringUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * 콘텐츠 관리 페이지 컨트롤러
 **/
@Slf4j
@PageController
@RequiredArgsConstructor
public class ContentsPageController {

  /**
   * Supplies code lists looked up by major code, and the item resource types.
   */
  private final CommonAPIService commonAPIService;

  /**
   * Answers whether an item exists and loads its base and extra details.
   */
  private final ContentsItemService contentsItemService;

  @GetMapping("/contents")
  public String getContentsPage(Model model, RedirectAttributes redirectAttributes) {

    // Any flash attributes are copied into the model before the redirect. With a null
    // RedirectAttributes or no attributes, nothing is copied.
    if (redirectAttributes != null && !redirectAttributes.getFlashAttributes().isEmpty()) {
      for (String key : redirectAttributes.getFlashAttributes().keySet()) {
        model.addAttribute(key, redirectAttributes.getFlashAttributes().get(key));
      }
    }

    // The entry point has no view of its own, so the item list is where content browsing starts.
    return "redirect:/page/contents/item";
  }

  @GetMapping("/contents/item")
  public String getContentsItemPage() {

    return "thymeleaf/pages/contents/item/list";
  }

  /**
   * Spring prefers the literal /contents/item/add mapping over this pattern, so add opens the add
   * page rather than being looked up as an item code.
   */
  @GetMapping("/contents/item/{idx}")
  public String getContentsItemPage(@PathVariable("idx") String idx, Model model) {

    if (idx != null && !idx.isEmpty()) {
      // 식별코드를 대문자로 바꾸고 특수문자를 제거합니다.
      idx = idx.toUpperCase();
      // Uppercasing comes before stripping, so ab12 and AB12 reach the same lookup.
      idx = EcoStringUtil.removeAllSpecialCharacter(idx);
    } else {
      log.warn(" \uc544\uc774\ud15c \uc2dd\ubcc4\ucf54\ub4dc\ub97c \uc785\ub825\ud558\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4. : {}", idx);

      String encodedMessage = "\ud574\ub2f9 \uc544\uc774\ud15c\uc744 \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.";
      // The message is URL-encoded as UTF-8 so its non-ASCII characters survive in the query
      // string. URLEncoder also turns spaces into +.
      encodedMessage = URLEncoder.encode(encodedMessage, StandardCharsets.UTF_8);
      return "redirect:/error?statusCode=404&message=" + encodedMessage;
    }

    // Existence is checked before any detail is loaded, so an unknown code ends in the same 404
    // redirect as an empty one rather than in an exception.
    boolean isExist = contentsItemService.isExistContentsItem(idx);

    if (!isExist) {
      log.warn(" \uc544\uc774\ud15c\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. idx : {}", idx);

      String encodedMessage = "\ud574\ub2f9 \uc544\uc774\ud15c\uc744 \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.";
      encodedMessage = URLEncoder.encode(encodedMessage, StandardCharsets.UTF_8);
      return "redirect:/error?statusCode=404&message=" + encodedMessage;
    }

    /** 아이템 기본 정보 **/
    ItemResponse item = contentsItemService.getContentsItemDetail(idx);

    // A null result after a positive existence check is treated differently: it throws
    // CustomNotfoundException instead of redirecting.
    if (item == null) {
      throw new CustomNotfoundException("\ud574\ub2f9 \uc544\uc774\ud15c\uc744 \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
    }

    /** 아이템 부가 정보 **/
    ItemDetailResponse itemDetail = contentsItemService.getContentsItemDetailWithExtra(item);

    // Each list is fetched with the code of a CommCodeMajorType constant and is put into the model
    // under the name set below.
    List<CodeRespDto> acquisitionTypeList =
        commonAPIService.getMajorMidCode(CommCodeMajorType.ACQUISITION_TYPE.getCode());
    List<CodeRespDto> creatorList =
        commonAPIService.getMajorMidCode(CommCodeMajorType.CREATORS.getCode());
    List<CodeRespDto> originalStorageList =
        commonAPIService.getMajorMidCode(CommCodeMajorType.CREATORS.getCode());
    List<ResourceTypeRespDto> resourceTypeList = commonAPIService.getItemResourceType();
    List<CodeRespDto> typeList =
        commonAPIService.getMajorMidCode(CommCodeMajorType.MEDIA_TYPE.getCode());
    List<CodeRespDto> topicList =
        commonAPIService.getMajorMidCode(CommCodeMajorType.TOPIC.getCode());
    List<CodeRespDto> copyrightList =
        commonAPIService.getMajorMidCode(CommCodeMajorType.COPYRIGHT.getCode());
    List<CodeRespDto> languageList =
        commonAPIService.getMajorMidCode(CommCodeMajorType.LANGUAGE.getCode());

    // The model gets the cleaned, uppercased code, not the raw path value.
    model.addAttribute("idx", idx);
    model.addAttribute("itemDetail", itemDetail);
    model.addAttribute("acquisitionTypeList", acquisitionTypeList);
    model.addAttribute("creatorList", creatorList);
    model.addAttribute("originalStorageList", originalStorageList);
    model.addAttribute("resourceTypeList", resourceTypeList);
    model.addAttribute("typeList", typeList);
    model.addAttribute("topicList", topicList);
    model.addAttribute("copyrightList", copyrightList);
    model.addAttribute("languageList", languageList);

    // The resource types are requested again here for the field list. This block matches the one
    // in the add page, and changes to one should go to both.
    List<ResourceTypeRespDto> dbTypeList = commonAPIService.getItemResourceType();
    List<ResourceFiledInfoRespDto> typeFieldList = new ArrayList<>();

    if (dbTypeList != null && !dbTypeList.isEmpty()) {

      for (ResourceTypeRespDto dbType : dbTypeList) {
        ResourceType resourceType = ResourceType.find(dbType.getRsTypeCode());

        // Codes with no matching ResourceType, or types without a field list, are skipped. With
        // three stored types of which one is unknown, the list holds two entries.
        if (resourceType == null || resourceType.getResourceFieldList() == null) {
          continue;
        }

        ResourceFiledInfoRespDto typeField = ResourceFiledInfoRespDto.of(dbType, resourceType);
        typeFieldList.add(typeField);
      }
    }
    // The view always gets a list here, empty when no types were returned, and never null.
    model.addAttribute("resourceTypeFieldList", typeFieldList);


    return "thymeleaf/pages/contents/item/detail";
  }

  /**
   * Builds only the resource-type field list, and loads no item and no code lists.
   */
  @GetMapping("/contents/item/add")
  public String getContentsItemAddPage(Model model) {

    List<ResourceTypeRespDto> dbTypeList = commonAPIService.getItemResourceType();
    List<ResourceFiledInfoRespDto> typeFieldList = new ArrayList<>();

    if (dbTypeList != null && !dbTypeList.isEmpty()) {

      for (ResourceTypeRespDto dbType : dbTypeList) {
        ResourceType resourceType = ResourceType.find(dbType.getRsTypeCode());

        if (resourceType == null || resourceType.getResourceFieldList() == null) {
          continue;
        }

        ResourceFiledInfoRespDto typeField = ResourceFiledInfoRespDto.of(dbType, resourceType);
        typeFieldList.add(typeField);
      }
    }

    model.addAttribute("resourceTypeFieldList", typeFieldList);
    return "thymeleaf/pages/contents/item/add";
  }

  @GetMapping("/contents/item-set")
  public String getContentsItemSetPage() {

    return "thymeleaf/pages/contents/itemset/list";
  }

  @GetMapping("/contents/item-set/temp")
  public String getContentsItemSetTempPage() {
    return "thymeleaf/pages/contents/itemset/list2";
  }

  /**
   * Literal paths such as temp and add are matched ahead of this pattern, so they never arrive
   * here as a set code.
   */
  @GetMapping("/contents/item-set/{archiveSetCode}")
  public String getContentsItemSetDetailPage(@PathVariable String archiveSetCode) {
    return "thymeleaf/pages/contents/itemset/detail";
  }

  @GetMapping("/contents/item-set/add")
  public String getContentsItemSetAddPage(Model model) {

    return "thymeleaf/pages/contents/itemset/add";
  }

  @GetMapping("/contents/item-set/edit/{archiveSetCode}")
  public String getContentsItemSetEditPage(@PathVariable String archiveSetCode) {
    return "thymeleaf/pages/contents/itemset/edit";
  }

  /**
   * The main, event, name, space and time authority pages each map to the view of the same name
   * under contents/authority.
   */
  @GetMapping("/contents/authority")
  public String getContentsAuthorityMainPage() {

    return "thymeleaf/pages/contents/authority/main";
  }


  @GetMapping("/contents/authority/event")
  public String getContentsAuthorityEventPage() {

    return "thymeleaf/pages/contents/authority/event";
  }


  @GetMapping("/contents/authority/name")
  public String getContentsAuthorityNamePage() {

    return "thymeleaf/pages/contents/authority/name";
  }

  @GetMapping("/contents/authority/space")
  public String getContentsAuthoritySpacePage() {

    return "thymeleaf/pages/contents/authority/space";
  }

  @GetMapping("/contents/authority/time")
  public String getContentsAuthorityTimePage() {

    return "thymeleaf/pages/contents/authority/time";
  }


  @GetMapping("/contents/trash")
  public String getContentsTrashPage(Model model, RedirectAttributes redirectAttributes) {

    // This is the same flash-attribute copy as the /contents entry point, followed by a redirect
    // to the trashed-item page.
    if (redirectAttributes != null && !redirectAttributes.getFlashAttributes().isEmpty()) {
      for (String key : redirectAttributes.getFlashAttributes().keySet()) {
        model.addAttribute(key, redirectAttributes.getFlashAttributes().get(key));
      }
    }

    return "redirect:/page/contents/trash/item";
  }

  /**
   * Trash views use del-prefixed names: delitem, delitemset, and delitemathr for authorities.
   */
  @GetMapping("/contents/trash/item")
  public String getContentsTrashItemPage() {

    return "thymeleaf/pages/contents/trash/delitem";
  }

  @GetMapping("/contents/trash/item-set")
  public String getContentsTrashItemSetPage() {

    return "thymeleaf/pages/contents/trash/delitemset";
  }

  @GetMapping("/contents/trash/authority")
  public String getContentsTrashAuthorityPage() {

    return "thymeleaf/pages/contents/trash/delitemathr";
  }

}
