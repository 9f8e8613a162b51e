package eco.archivecms.domain.contents.model.item.vo;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 단일 콘텐츠(아이템) vo 클래스 (cms_item)
 */
@Getter
@Setter
public class ItemVo {
    private String archiveItemCode;         // 아이템 식별코드
    private String archiveItemName;         // 아이템명
    private String archiveDescribe;         // 본문 (HTML)
    private String shortContent;            // 본문 텍스트
    private String mediaUrl;                // 미디어 URL
    private String acquisitionType;         // 입수유형 (공통코드)
    private String formatType;              // 형태 (형태유형 코드)
    private String materialType;            // 자료유형 (공통코드)
    private String eventTheme;              // 주제 (공통코드)
    private String copyrightType;           // 저작권 (공통코드)
    private String languageCode;            // 언어 (공통코드)
    private String itemLocation;            // 소재지
    private String generation;              // 시대
    private String serviceOpenYn;           // 서비스 공개 여부 (Y/N/P)
    private String originalYn;              // 원본 여부
    private String originalProvideYn;       // 원문 제공 여부
    private String originalUrl;             // 원문 URL
    private String thumbnailFileName;       // 대표이미지 파일명 (확장자 제외)
    private String thumbnailFileExt;        // 대표이미지 확장자
    private String thumbnailFileUuid;       // 대표이미지 저장 uuid
    private String useState;                // 사용상태 (Y 사용 / D 휴지통)
    private Long tempNo;                    // 엑셀 업로드 임시번호
    private String isLibArchive;            // 도서관 아카이브 여부
    private Date createAt;                  // 등록일
    private Date archiveCreateAt;           // 생산일
    private Date delDate;                   // 휴지통 이동일

    // 목록 조회용
    private String creatorDetailName;
    private String originLocationDetailName;
    private String creatorDetailNames;
    private String originLocationDetailNames;
    private String outsideOpenYn;
    private String rsDescriptName;          // 형태명
    private String mName;                   // 주제명
    private String copyrightTypeName;       // 저작권명
    private String archiveFileCode;         // 매핑된 파일 코드
    private String keyword;                 // 키워드
    private String athrKey;                 // 전거키
}
