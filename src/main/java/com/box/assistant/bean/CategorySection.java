/*
 * Row model for a sectioned list. The one-argument constructor makes an item row wrapping a
 * GameEntity, and the three-argument one makes a header row with title text and an isMore flag.
 * isHeader and t are inherited from SectionEntity.
 */
package com.box.assistant.bean;

import com.box.assistant.entity.CategorySectionHeader;
import com.box.assistant.entity.GameEntity;
import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * describe：描述主要是更多分类的section提供bean
 */
public class CategorySection extends SectionEntity<GameEntity> {
    private boolean isMore;
    /**
     * Set only through the setter; neither constructor fills it, so it stays null until then.
     */
    private CategorySectionHeader sectionHeader;

    public CategorySection(GameEntity gameEntity) {
        super(gameEntity);
    }

    public CategorySection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        // Only this constructor sets isMore, so item rows keep it false unless setMore is called.
        this.isMore = isMore;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public CategorySectionHeader getSectionHeader() {
        return sectionHeader;
    }

    public void setSectionHeader(CategorySectionHeader sectionHeader) {
        this.sectionHeader = sectionHeader;
    }

    @Override
    public String toString() {
        return "CategorySection{" +
                "isMore=" + isMore +
                ", sectionHeader=" + sectionHeader +
                ", isHeader=" + isHeader +
                ", t=" + t +
                ", sectionHeader='" + sectionHeader + '\'' +
                '}';
    }
}
